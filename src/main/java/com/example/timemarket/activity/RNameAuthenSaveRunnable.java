/*
 * Prepares a chosen photo for authentication: it compresses and rotates the file at filepath
 * through BitmapUtils, then shows that path and closes the progress dialog.
 */
package com.example.timemarket.activity;

import com.example.timemarket.image.BitmapUtils;

class RNameAuthenSaveRunnable implements Runnable {
	final RNameAuthenActivity activity;
	
	private final String filepath;
	
	RNameAuthenSaveRunnable(RNameAuthenActivity activity, String path){
		this.activity = activity;
		filepath = path;
	}
	
	@Override
	public void run() {
		BitmapUtils.compressAndRotateImage(activity, filepath);
		activity.showImage(filepath);
		activity.progressDialog.dismiss();						
	}

}
