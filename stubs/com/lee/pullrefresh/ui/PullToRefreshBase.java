package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

// Stands in for the pull-to-refresh container: a header above a ListView. Pulling the list down
// from its top past the header height and letting go starts a refresh (listener a()); c() ends it.
public class PullToRefreshBase extends LinearLayout {
	private final TextView header;
	private final ListView list;
	private final int threshold, touchSlop;
	private i listener;
	private boolean pulling, refreshing;
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ListView getRefreshableView() {
		return list;
	}

	public void setOnRefreshListener(i listener) {
		this.listener = listener;
	}

	/** Ends a refresh: hides the header. */
	public void c() {
		refreshing = false;
		setHeader(0);
	}

	private void setHeader(int height) {
		header.getLayoutParams().height = height;
		header.setText(refreshing ? "正在刷新..." : height >= threshold ? "松开刷新" : "下拉刷新");
		header.requestLayout();
	}

	private boolean startPull(MotionEvent ev) {
		if (!pulling && !refreshing && ev.getY() - startY > touchSlop && (list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop()))
			pulling = true;
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (startPull(ev))
				setHeader((int) (ev.getY() - startY) / 2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= threshold
						&& listener != null) {
					refreshing = true;
					setHeader(threshold);
					listener.a(this);
				} else {
					setHeader(0);
				}
			}
			break;
		}
		return true;
	}
}
