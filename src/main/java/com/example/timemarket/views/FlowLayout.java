/*
 * Measures every child, then walks the rows once to find its own size; onLayout walks them again
 * with the final width to place the children, so both passes wrap at the same points for the same
 * width. widest is written by each walk and read by onMeasure straight after its own.
 */
package com.example.timemarket.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins, starting a new row when the next one
 * does not fit. Children are measured at their wrapped width, even when MATCH_PARENT.
 */
public class FlowLayout extends ViewGroup {
	/**
	 * Right edge of the widest row, right padding included, as left by the last arrange call.
	 */
	private int widest;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// Space left for the child inside the padding and its own margins, never negative.
			int room = Math.max(0, width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
			// A fixed lp.width is given exactly; MATCH_PARENT and WRAP_CONTENT both get at most
			// the room, or no limit when the parent's width is unspecified.
			int childWidth = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(room, bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
		}
		// With no width limit, Integer.MAX_VALUE keeps every child on one row.
		int height = arrange(bounded ? width : Integer.MAX_VALUE, false);
		setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/** Walks the rows for the given width, placing the children if asked; returns the height. */
	private int arrange(int width, boolean place) {
		int left = getPaddingLeft(), x = left, y = getPaddingTop(), rowHeight = 0;
		widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// A child wraps only when its row already holds one (x > left) and it would pass the
			// right padding, so a child wider than the row still gets a row to itself. Width 300,
			// no padding, x at 250, next child 80 wide with margins: 330 > 300, so it starts the
			// next row at x 0.
			if (x > left && x + w > width - getPaddingRight()) {
				x = left;
				y += rowHeight;
				rowHeight = 0;
			}
			if (place)
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
						y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			widest = Math.max(widest, x + getPaddingRight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		// The last row's top plus its tallest child with margins, plus bottom padding; with no
		// visible children this is just the two paddings.
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children must carry MarginLayoutParams because onMeasure and arrange cast to it; both
		// children inflated from XML and default ones get them here.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
