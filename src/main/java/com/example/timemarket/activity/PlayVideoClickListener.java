package com.example.timemarket.activity;

import android.view.View;

/**
 * Hides the tapped play button and plays the video at this url (downloaded first if not cached),
 * with no access check.
 */
class PlayVideoClickListener implements View.OnClickListener{
	private final String url;
	final UserInfoActivity activity;
	PlayVideoClickListener(UserInfoActivity activity,String url){
		this.activity = activity;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		// Hidden first, so a gone button takes no further taps while the download or playback
		// runs.
		view.setVisibility(View.GONE);
		activity.downloadVideo(url);
	}
}
