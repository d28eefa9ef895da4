/*
 * Opens PhotoesScanActivity at the tapped photo, with photoUrls as the "imgList" extra. The grid
 * position is used directly as startItem, unlike the editable grid, which has a placeholder cell.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.timemarket.R;

import java.io.Serializable;

class UserInfoPhotoClickListener implements AdapterView.OnItemClickListener{
	final UserInfoActivity activity;
	UserInfoPhotoClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PhotoesScanActivity.class);														
		intent.putExtra("startItem", position);
		// The cast selects the Serializable overload of putExtra, so photoUrls must be a
		// serializable list.
		intent.putExtra("imgList",(Serializable)activity.photoUrls);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
