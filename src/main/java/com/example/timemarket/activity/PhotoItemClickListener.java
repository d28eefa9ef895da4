/*
 * Opens PhotoesScanActivity on the tapped photo of MyHomepageActivity's grid.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.timemarket.R;

import java.io.Serializable;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final MyHomepageActivity activity;

	PhotoItemClickListener(MyHomepageActivity homepageActivity) {
		activity = homepageActivity;
	}

	// 点击图片时显示对应的大图
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, PhotoesScanActivity.class);
		// The whole full-size URL list is passed, and position marks the start item, so grid order
		// has to match fullUrls. Tapping index 3 opens the fourth full image.
		intent.putExtra("imgList", (Serializable) activity.fullUrls);
		intent.putExtra("startItem", position);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.tran_in,
				R.anim.tran_out);
	}
}
