/*
 * Runnable that animates a HorizontalScrollView to a fixed x offset in pixels, keeping y at 0.
 */
package com.example.timemarket.activity;

import android.widget.HorizontalScrollView;

class ScrollToPositionTask implements Runnable{
	final UserInterfaceActivity activity;
	private final HorizontalScrollView scrollView;
	private final int offset;
	ScrollToPositionTask(UserInterfaceActivity activity,HorizontalScrollView scrollView,int offset){
		this.activity = activity;
		this.scrollView = scrollView;
		this.offset = offset;
	}
	@Override
	public void run() {
		scrollView.smoothScrollTo(offset, 0);
	}
};
