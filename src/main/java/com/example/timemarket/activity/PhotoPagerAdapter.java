/*
 * Feeds PhotoesScanActivity's photo views to a ViewPager. loopCount is the page count, and each
 * position maps onto pageViews by modulo, so positions past the end wrap around.
 */
package com.example.timemarket.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 照片滑动界面对应的adapter
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {
	final PhotoesScanActivity activity;

	public PhotoPagerAdapter(PhotoesScanActivity scanActivity) {
		activity = scanActivity;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A view already attached for another position makes addView throw. The error is ignored
		// and the view is still returned. With 4 views, position 9 gives view 1.
		try {
			((ViewPager) container).addView(
					activity.pageViews[position
							% activity.pageViews.length], 0);
		} catch (Exception e) {
		}

		return activity.pageViews[position
				% activity.pageViews.length];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.loopCount;
	}
}
