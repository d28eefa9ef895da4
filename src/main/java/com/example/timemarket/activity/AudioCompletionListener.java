/*
 * Completion callback for the activity's videoView. It leaves the view paused at the 100 ms mark
 * instead of on the final frame.
 */
package com.example.timemarket.activity;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener{
	final UserInfoActivity activity;

	AudioCompletionListener(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		//播放结束后回到开头附近并暂停
		activity.videoView.resume();
		activity.videoView.seekTo(100);
		activity.videoView.pause();
	}
}
