package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

// Stands in for the wheel widget: a vertical wheel drawing the visible items around the current
// one, scrolled by drag or fling and snapping to an item; it tells its listeners of changes
// (setCurrentItem included) and of scrolling start and end.
public class WheelView extends View {
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	/** Pixels the items have moved up from the current item's place, under half an item. */
	private int offset;
	private int lastScrollerY;
	private boolean scrolling;
	private View[] itemViews = new View[0];
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				startScrolling();
				scrollBy((int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				startScrolling();
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) -vy, 0, 0, -1000000, 1000000);
				invalidate();
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		itemViews = new View[0];
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount())
			return;
		scroller.forceFinished(true);
		offset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index)
			for (OnWheelChangedListener l : changingListeners)
				l.onChanged(this, old, index);
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
		}
	}

	/** Ends a scroll: snaps back to the current item, then tells the listeners. */
	private void justify() {
		if (offset != 0) {
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		} else if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
		}
	}

	private void scrollBy(int dy) {
		if (adapter == null || itemHeight == 0)
			return;
		int last = adapter.getItemsCount() - 1;
		offset += dy;
		while (offset > itemHeight / 2 && currentItem < last) {
			offset -= itemHeight;
			changeItem(currentItem + 1);
		}
		while (offset < -itemHeight / 2 && currentItem > 0) {
			offset += itemHeight;
			changeItem(currentItem - 1);
		}
		if (offset > 0 && currentItem >= last || offset < 0 && currentItem <= 0)
			offset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null)
			return false;
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
			justify();
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollBy(scroller.getCurrY() - lastScrollerY);
			lastScrollerY = scroller.getCurrY();
			if (scroller.isFinished())
				justify();
		}
	}

	private View itemView(int slot, int index) {
		if (itemViews.length != visibleItems / 2 * 2 + 3)
			itemViews = new View[visibleItems / 2 * 2 + 3];
		View item = itemViews[slot] = adapter.getItem(index, itemViews[slot], null);
		if (item.getLayoutParams() == null)
			item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = 0;
		itemHeight = 0;
		if (adapter != null && adapter.getItemsCount() > 0) {
			View item = itemView(0, 0);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = item.getMeasuredWidth();
			itemHeight = item.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(itemHeight * visibleItems, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || itemHeight == 0)
			return;
		int width = getWidth();
		int centerTop = (getHeight() - itemHeight) / 2;
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			View item = itemView(k + half, index);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(0, centerTop + k * itemHeight - offset);
			item.draw(canvas);
			canvas.restore();
		}
		// Marks the current item with two gray lines. The wheel library instead draws a
		// highlighted center and fading shadows above and below.
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
	}
}
