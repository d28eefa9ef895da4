/*
 * Keeps MainActivity's tab icons in step with the ViewPager. On each page selection it sets the
 * old tab's icon to its normal image and the new tab's icon to its pressed image, then records the
 * new index in currentTab. Scroll callbacks do nothing.
 */
package com.example.timemarket.activity;

import android.support.v4.view.ViewPager;

import com.example.timemarket.R;

/**
 * 主页tabview的页面切换监听器
 * 
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	public TabPageChangeListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// currentTab still holds the old tab here, so it is updated only at the end; setting it
		// first would reset the wrong icon.
		if (activity.currentTab == 0) {
			activity.homeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon_n));
		} else if (activity.currentTab == 1) {
			activity.timeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon2_n));
		} else if (activity.currentTab == 2) {
			activity.messageIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon3_n));
		} else if (activity.currentTab == 3) {
			activity.myAppIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon4_n));
		}
		switch (position) {
		case 0:
			activity.homeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon_p));
			break;
		case 1:
			activity.timeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon2_p));
			break;
		case 2:
			activity.messageIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon3_p));
			// Showing the chat tab also reloads its conversation list.
			activity.chatFragment.refreshConversations();
			break;
		case 3:
			activity.myAppIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_icon4_p));
			break;
		}
		// NewMessageReceiver reads currentTab to decide whether to fetch the sender's info.
		activity.currentTab = position;
	}
}
