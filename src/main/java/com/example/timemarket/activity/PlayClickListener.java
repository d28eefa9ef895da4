/*
 * Toggles the activity's video between paused and playing on click, showing the play button
 * overlay only while paused.
 */
package com.example.timemarket.activity;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final VideoAuthenActivity activity;

	PlayClickListener(VideoAuthenActivity videoAuthenActivity) {
		this.activity = videoAuthenActivity;

	}

	@Override
	public void onClick(View v) {
		if (activity.videoView.isPlaying()) {
			activity.playButton.setVisibility(View.VISIBLE);
			activity.videoView.pause();
		} else {
			activity.videoView.start();
			activity.playButton.setVisibility(View.GONE);
		}
	}
}
