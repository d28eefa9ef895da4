package com.example.timemarket.activity;

import android.view.View;

/**
 * Hides the tapped overlay and shows the cached cover for this label, with no access check.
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
		activity.showCachedCover(label);
	}
}
