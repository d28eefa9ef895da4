/*
 * Supplies one banner fragment per list item to a view pager. The base class may return a fragment
 * it already holds for a position instead of calling getItem. instantiateItem therefore sets the
 * current item on whatever fragment it gets back, which keeps a reused page in step with the list.
 */
package com.example.timemarket.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.timemarket.bean.BannerItem;

import java.util.List;

public class BannerPagerAdapter extends FragmentPagerAdapter {

	private List items;

	public BannerPagerAdapter(FragmentManager fm, List list) {
		super(fm);
		this.items = list;
	}

	// 返回 -2 (POSITION_NONE), 数据变化时页面会重新创建
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		return BannerFragment.newInstance((BannerItem) (items.get(position
				% items.size())));
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		BannerFragment fragment = (BannerFragment) super
				.instantiateItem(viewGroup, position);
		fragment.setItem((BannerItem) (items.get(position)));
		return fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
