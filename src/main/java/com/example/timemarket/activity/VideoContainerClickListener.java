/*
 * Same toggle as PlayClickListener but for taps on the video container: pauses and shows the play
 * button while playing, otherwise starts playback and hides it.
 */
package com.example.timemarket.activity;

import android.view.View;

class VideoContainerClickListener implements View.OnClickListener {
	final VideoAuthenActivity activity;

	VideoContainerClickListener(VideoAuthenActivity videoAuthenActivity) {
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
