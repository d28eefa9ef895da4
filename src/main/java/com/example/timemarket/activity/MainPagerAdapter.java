/*
 * Supplies MainActivity's tab ViewPager with its fragments. Each fragment is created on first
 * request and cached in an activity field, so later calls and the activity itself reuse the same
 * instance. The page count is fixed at construction. Position 2 also registers a
 * ConnectionStatusListener with the chat manager, so connection events reach the chat fragment.
 */
package com.example.timemarket.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.easemob.chat.EMChatManager;
import com.example.timemarket.fragment.ConversationHistoryFragment;
import com.example.timemarket.fragment.HomeFragment;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.fragment.MyTimeFragment;

/**
 * 主页的主要tab页对应的fragment
 * 
 */
class MainPagerAdapter extends FragmentStatePagerAdapter {
	private int pageCount = 0;
	final MainActivity activity;

	/**
	 * count becomes getCount's result; getItem has fragments only for positions 0 to 3.
	 */
	public MainPagerAdapter(MainActivity activity, FragmentManager fm, int count) {
		super(fm);
		this.activity = activity;
		pageCount = count;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions 0 to 3 map to home, my time, chat and my app; any other position returns null.
		switch (position) {
		case 0:
			if (activity.homeFragment == null)
				activity.homeFragment = new HomeFragment(activity);
			fragment = activity.homeFragment;
			break;
		case 1:
			if (activity.myTimeFragment == null)
				activity.myTimeFragment = new MyTimeFragment(activity);
			fragment = activity.myTimeFragment;
			break;
		case 2:
			// The connection listener is registered only once, together with the first creation of
			// the chat fragment; the activity's onDestroy removes it.
			if (activity.chatFragment == null) {
				activity.chatFragment = new ConversationHistoryFragment();
				// Storing the listener in chatConnectionListener keeps the reference to this same
				// instance, which the activity needs to unregister it.
				EMChatManager.getInstance().addConnectionListener(activity.chatConnectionListener = new ConnectionStatusListener(activity));
			}
			fragment = activity.chatFragment;
			break;
		case 3:
			if (activity.myAppFragment == null)
				activity.myAppFragment = new MyAppFragment(activity);
			fragment = activity.myAppFragment;
			break;
		}
		return fragment;

	}

	@Override
	public int getCount() {
		return this.pageCount;
	}

}
