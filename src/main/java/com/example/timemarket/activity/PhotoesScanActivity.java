/*
 * Shows the image list passed as "imgList" full screen, opening at "startItem". onCreate builds
 * one dot and one ImageView per entry up front. It starts each image load through ImageLoader,
 * attaches a long-click listener built with the image's index, and gives the pager a
 * PhotoPagerAdapter. onPageSelected maps the pager position onto a dot by remainder.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.timemarket.R;
import com.example.timemarket.image.ImageLoader;

import java.util.List;

/**
 * 多图预览
 * 
 */
public class PhotoesScanActivity extends Activity implements android.support.v4.view.ViewPager.OnPageChangeListener {

	/**
	 * Raw list; each entry is cast to String when its image is loaded.
	 */
	List imageList;
	ImageView[] pageViews;
	int startItem, loopCount = 1;
	private ViewPager viewPager;
	private ImageView[] dotViews;

	private void updateDots(int currentItem) {
		for (int i = 0; i < dotViews.length; i++) {
			if (i == currentItem) {
				dotViews[i].setBackgroundResource(R.drawable.dot_p);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_n);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With 3 images, position 7 lights dot 1.
		updateDots(position % pageViews.length);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoes_scan);

		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The imgList extra is required, because without it size() below throws
		// NullPointerException.
		imageList = (List) getIntent().getSerializableExtra("imgList");
		startItem=getIntent().getIntExtra("startItem", 0);

		// 定义小圆点
		dotViews = new ImageView[imageList.size()];

		for (int i = 0; i < dotViews.length; i++) {
			ImageView dot = new ImageView(this);
			// Dots are 10 by 10 pixels with 5-pixel side margins.
			dot.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			dotViews[i] = dot;
			// The startItem dot starts active, matching setCurrentItem(startItem) at the end.
			if (i == startItem) {
				dotViews[i].setBackgroundResource(R.drawable.dot_p);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_n);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			group.addView(dot, params);
		}

		pageViews = new ImageView[imageList.size()];
		ImageView imageView;
		for (int i = 0; i < pageViews.length; i++) {
			imageView=(ImageView) LayoutInflater.from(this).inflate(R.layout.photoes_scan_imageview, null);
			pageViews[i]=imageView;
			ImageLoader.getInstance(this).display(imageView, ((String)imageList.get(i)), -1, 0);
			imageView.setOnLongClickListener(new PhotoLongClickListener(this, i));
		}
		
		if (imageList.size() > 1) {// 多于1，才会循环跳转
			// loopCount stays 1 for a single image.
			loopCount = Integer.MAX_VALUE;
		}
		viewPager.setAdapter(new PhotoPagerAdapter(this));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(startItem);
	}
}
