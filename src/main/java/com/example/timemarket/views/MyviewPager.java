package com.example.timemarket.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager: pages change only through the bottom tabs, never by swiping, so the
 * pages' own horizontal gestures (banner, lists) keep working.
 */
public class MyviewPager extends ViewPager {
	public MyviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false here and in onTouchEvent leaves every drag to the child pages;
	 * setCurrentItem still changes pages.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
