/*
 * Each tab button gets its own instance with a fixed page index, and a click switches
 * MainActivity's ViewPager to that page.
 */
package com.example.timemarket.activity;

import android.view.View;

/**
 * 主页的tab点击监听器，当点击时切换到对应页面
 * 
 */
public class TabClickListener implements View.OnClickListener {
	private int tabIndex = 0;
	final MainActivity activity;

	public TabClickListener(MainActivity mainActivity, int index) {
		activity = mainActivity;
		tabIndex = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
