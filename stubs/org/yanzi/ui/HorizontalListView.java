/*
 * The data observer marks the data changed and asks for layout, and the next measure pass rebuilds
 * every child from the adapter with an unbounded width. Layout sets maxScroll to the row width
 * minus the view's width, and scrollTo clamps to zero through maxScroll. Once a drag starts,
 * children get one cancel event and nothing more until the next down, and the parent may not
 * intercept. A pending selection is used once by the next layout.
 */
package org.yanzi.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

// Stands in for the horizontal list widget: an AdapterView laying all its items out in a row,
// scrolled by drag or fling; taps and long presses not taken by an item's own views go to the
// item listeners; setSelection scrolls the item to the left edge.
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private boolean dataChanged;
	private int selection = -1;
	private int maxScroll;
	private boolean dragging, childTouched;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!dragging) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					MotionEvent cancel = MotionEvent.obtain(e2);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					HorizontalListView.super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int i = indexAt(e);
				if (i >= 0)
					performItemClick(getChildAt(i), i, adapter.getItemId(i));
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = indexAt(e);
				if (i >= 0 && getOnItemLongClickListener() != null)
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(i), i,
							adapter.getItemId(i));
			}
		});
	}

	private int indexAt(MotionEvent e) {
		int x = (int) e.getX() + getScrollX();
		for (int i = 0; !childTouched && !dragging && i < getChildCount(); i++)
			if (x >= getChildAt(i).getLeft() && x < getChildAt(i).getRight())
				return i;
		return -1;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		scrollTo(0, 0);
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		requestLayout();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			dragging = false;
		}
		gestures.onTouchEvent(ev);
		if (!dragging) {
			boolean handled = super.dispatchTouchEvent(ev);
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
				childTouched = handled;
		}
		return true;
	}

	/** Taps and presses are the gesture detector's; this says the view itself took none. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp
						: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(heightSpec, 0, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		maxScroll = Math.max(0, x - (right - left));
		if (selection >= 0 && selection < getChildCount())
			scrollTo(getChildAt(selection).getLeft(), 0);
		else
			scrollTo(getScrollX(), 0);
		selection = -1;
	}
}
