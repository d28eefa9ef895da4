/*
 * Reads the videoView state on every click, so the button needs no play or pause flag of its own.
 */
package com.example.timemarket.activity;

import android.view.View;

class AudioToggleClickListener implements View.OnClickListener{
	final UserInfoActivity activity;
	AudioToggleClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	/**
	 * 播放器开关按钮点击, 在播放和暂停之间切换
	 */
	@Override
	public void onClick(View v) {
		if(activity.videoView.isPlaying()){
			activity.videoView.pause();
		}else{
			activity.videoView.start();
		}
	}
};
