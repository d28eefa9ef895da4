/*
 * Receives download events from the cloud file manager. It forwards progress, error and success
 * onto the activity's UI thread with runOnUiThread, each wrapped in its own Runnable.
 */
package com.example.timemarket.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class DownloadCallback implements CloudOperationCallback {
	final VideoAuthenActivity activity;

	DownloadCallback(VideoAuthenActivity videoAuthenActivity) {
		this.activity = videoAuthenActivity;
	}

	@Override
	public void onProgress(final int progress) {
		// A new Runnable per event captures this progress value, so each UI update carries its own
		// number.
		activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
	}

	@Override
	public void onError(String msg) {
		Log.e("###", "offline file transfer error:" + msg);
		// The partial file at localVideoPath is removed before the UI is told, so a half-written
		// video is not left at that path.
		File file = new File(activity.localVideoPath);
		if (file.exists()) {
			file.delete();
		}
		activity.runOnUiThread(new DownloadErrorRunnable(this));
	}

	@Override
	public void onSuccess(String msg) {
		activity.runOnUiThread(new DownloadDoneRunnable(this));
	}

}
