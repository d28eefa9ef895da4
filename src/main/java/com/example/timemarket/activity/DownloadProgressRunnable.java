/*
 * Carries one progress value from DownloadCallback.onProgress to the UI thread and sets it on the
 * activity's download progress bar.
 */
package com.example.timemarket.activity;

class DownloadProgressRunnable implements Runnable {
	final DownloadCallback callback;
	private final int progress;

	DownloadProgressRunnable(DownloadCallback downloadCallback, int progress) {
		this.callback = downloadCallback;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.downloadProgress.setProgress(this.progress);
	}
}
