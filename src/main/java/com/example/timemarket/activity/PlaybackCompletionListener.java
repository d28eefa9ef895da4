/*
 * When playback finishes, resumes then pauses the video view and shows the play button. The next
 * tap finds it not playing and calls start.
 */
package com.example.timemarket.activity;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoAuthenActivity activity;

	PlaybackCompletionListener(VideoAuthenActivity videoAuthenActivity) {
		this.activity = videoAuthenActivity;

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.resume();
		activity.videoView.pause();
		activity.playButton.setVisibility(View.VISIBLE);
	}
}
