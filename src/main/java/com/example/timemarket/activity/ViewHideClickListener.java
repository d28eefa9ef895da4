package com.example.timemarket.activity;

import android.view.View;

/**
 * Hides the tapped play button and plays the video at this url (downloaded first if not cached),
 * with no access check.
 */
class ViewHideClickListener implements View.OnClickListener{
	private final String label;
	final UserInfoActivity activity;
	ViewHideClickListener(UserInfoActivity activity,String label){
		this.activity = activity;
		this.label = label;
	}
	@Override
	public void onClick(View view) {
		view.setVisibility(View.GONE);
		activity.downloadVideo(label);
	}
}
