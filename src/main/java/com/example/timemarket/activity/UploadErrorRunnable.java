package com.example.timemarket.activity;

/**
 * Posted to the UI thread by DownloadCallback after a failed transfer.
 */
class UploadErrorRunnable implements Runnable {
	final DownloadCallback callback;

	UploadErrorRunnable(DownloadCallback downloadCallback) {
		this.callback = downloadCallback;
	}

	@Override
	public void run() {
	}
}
