/*
 * Finishes adding a picked photo. It compresses and rotates the file, lists it in the grid and in
 * the unsaved photos, refreshes the grid, and closes the loading dialog.
 */
package com.example.timemarket.activity;

import com.example.timemarket.image.BitmapUtils;

class PhotoAddedTask implements Runnable{
	final UserInfoUpdateActivity activity;
	private final String photoPath;
	PhotoAddedTask(UserInfoUpdateActivity activity,String photoPath){
		this.activity = activity;
		this.photoPath = photoPath;
	}
	@Override
	public void run() {
		//旋转图片
		BitmapUtils.compressAndRotateImage(activity, photoPath);
		// Index 0 of photoPaths is the add-photo cell, so the newest photo goes at index 1.
		activity.photoPaths.add(1,photoPath);
		activity.newPhotoPaths.add(0,photoPath);
		activity.mAdapter.notifyDataSetChanged();					
		activity.loadingDialog.dismiss();
	}
}
