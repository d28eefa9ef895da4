package com.example.timemarket.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class RecorderMediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final RecorderVideoActivity activity;
	
	RecorderMediaScannerClient(RecorderVideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMediaScannerConnected() {
		activity.mediaScanner.scanFile(activity.videoPath, "video/*");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		System.out.println("scanner completed");
		
		activity.mediaScanner.disconnect();
		// setResult must come before finish for the caller to receive the uri.
		activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
		activity.finish();
	}
	
}
