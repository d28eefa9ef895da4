/*
 * UI-thread step after a successful download: resets and hides the progress bar, then plays the
 * file at the activity's localVideoPath.
 */
package com.example.timemarket.activity;

import android.view.View;

import java.io.File;

class DownloadDoneRunnable implements Runnable {
	final DownloadCallback callback;

	DownloadDoneRunnable(DownloadCallback downloadCallback) {
		this.callback = downloadCallback;
	}

	@Override
	public void run() {
		// Progress is reset to 0 before hiding, so the bar starts empty if shown again.
		callback.activity.downloadProgress.setProgress(0);
		callback.activity.downloadProgress.setVisibility(View.GONE);
		File videoFile = new File(callback.activity.localVideoPath);
		callback.activity.playVideo(videoFile);
	}
}
