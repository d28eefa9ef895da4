/*
 * Page-change listener for the guide pager whose three callbacks are all empty, so scrolling and
 * selecting pages trigger nothing.
 */
package com.example.timemarket.activity;

import android.support.v4.view.ViewPager;

// 指引页面更改事件监听器
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final GuideActivity activity;
	
	public GuidePageChangeListener( GuideActivity activity ) {
		this.activity = activity;
	}

	// 滑动中
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	

}
