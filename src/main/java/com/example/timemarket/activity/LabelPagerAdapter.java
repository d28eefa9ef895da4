/*
 * Feeds PersonalLabelActivity's label pages to a ViewPager as an endless loop. The count is
 * Integer.MAX_VALUE, and each position maps onto pageLayouts by modulo.
 */
package com.example.timemarket.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 标签viewpager对应的adapter
 * 
 */
public class LabelPagerAdapter extends PagerAdapter {
	final PersonalLabelActivity activity;

	public LabelPagerAdapter(PersonalLabelActivity labelActivity) {
		activity = labelActivity;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// One view serves many positions, so addView throws when the view already has a parent.
		// The exception is swallowed and the view is still returned. With 3 pages, position 7
		// shows page 1.
		try {
			((ViewPager) container).addView(
					activity.pageLayouts[position
							% activity.pageLayouts.length], 0);
		} catch (Exception e) {
		}

		return activity.pageLayouts[position
				% activity.pageLayouts.length];
	}

	/**
	 * Nothing is removed here, so pages stay attached to the pager.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

}
