/*
 * Shows one banner image and makes it clickable. The item comes from newInstance or from the pager
 * adapter's setItem and survives recreation through the saved-state bundle. It is read when the
 * view is built: the image loader fills the view from the item's image URL, with a default
 * drawable passed along, and a click listener routes taps by the item's action.
 */
package com.example.timemarket.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.timemarket.R;
import com.example.timemarket.bean.BannerItem;
import com.example.timemarket.image.ImageLoader;

/**
 * Banner的单个广告项目
 */
public final class BannerFragment extends Fragment {

	/**
	 * Set through newInstance or setItem before the view is built; kept in the saved state, so a
	 * fragment the system recreates has it back in onCreate.
	 */
	BannerItem item;

	public static BannerFragment newInstance(BannerItem item) {
		BannerFragment fragment = new BannerFragment();
		fragment.item = item;
		return fragment;
	}

	public void setItem(BannerItem item) {
		this.item = item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment gets a bundle; a fresh one keeps the item set by newInstance.
		if (savedInstanceState != null)
			item = (BannerItem) savedInstanceState.getSerializable("item");
	}

	/**
	 * 连接点击事件监听器, 根据不同的广告类型, 进入到不同的响应界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView imgView = (ImageView) LayoutInflater.from(getActivity())
				.inflate(R.layout.banner_item, null);
		ImageLoader.getInstance(getActivity()).display(imgView,
				item.getImageUrl(), R.drawable.banner_default, 0);
		imgView.setOnClickListener(new BannerClickListener(BannerFragment.this));
		return imgView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("item", item);
	}
}
