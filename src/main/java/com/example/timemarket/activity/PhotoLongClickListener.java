/*
 * Long-press handler for one photo page in PhotoesScanActivity, bound at construction to that
 * page's position.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
	final PhotoesScanActivity activity;
	private final int position;

	PhotoLongClickListener(PhotoesScanActivity scanActivity, int position) {
		activity = scanActivity;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(activity, SavePicPopupWindow.class);
		// The URL at that position goes to SavePicPopupWindow as "url". Returning false leaves the
		// long click unconsumed.
		intent.putExtra("url", (String) activity.imageList.get(position));
		activity.startActivity(intent);
		return false;
	}
}
