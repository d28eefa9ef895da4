/*
 * UI-thread step that DownloadCallback.onError posts once the partial video file has been deleted.
 */
package com.example.timemarket.activity;

class DownloadErrorRunnable implements Runnable {
	final DownloadCallback callback;

	DownloadErrorRunnable(DownloadCallback downloadCallback) {
		this.callback = downloadCallback;
	}

	@Override
	public void run() {
	}
}
