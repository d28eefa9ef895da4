/*
 * Pager adapter for the guide screen. It reports Integer.MAX_VALUE pages and maps each position
 * onto activity.pages by position modulo the list size, so the pages repeat in a loop. For
 * example, with 3 pages position 7 shows index 1.
 */
package com.example.timemarket.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

// 指引页面Adapter
public class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity activity;
	
	public GuidePagerAdapter (GuideActivity activity, List<View> views) {
		this.activity=activity;
		setViews(views);
	}

	
	public void setViews(List<View> views) {

	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Positions that map to the same page share one View, and adding a View that already has a
		// parent throws. The failure is ignored and that View is still returned.
		try{
			((ViewPager) container).addView(activity.pages.get(position % activity.pages.size()), 0);
		}catch(Exception e){
			
		}
		return activity.pages.get(position % activity.pages.size());
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity, because instantiateItem returns the very View it tried to
		// add.
		return arg0 == arg1;
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

}
