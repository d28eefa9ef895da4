/*
 * Receives Easemob download callbacks and forwards each one through runOnUiThread as a small
 * Runnable, so the progress bar and player are only touched on the UI thread.
 */
package com.example.timemarket.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class FileTransferCallback implements CloudOperationCallback{
	final UserInfoActivity activity;
	FileTransferCallback(UserInfoActivity activity){
		this.activity = activity;
	}
	//下载文件报错
	@Override
	public void onError(String error) {
		Log.e("###", "offline file transfer error:" + error );
		File file = new File(activity.cachedVideoPath);
		// Deletes the partly written file so that playVideo never receives a broken download at
		// that path.
		if (file.exists()) {
			file.delete();
		}
		activity.runOnUiThread(new TransferErrorTask(this));
	}

	@Override
	public void onProgress(int progress) {
		Log.d("ease", "video progress:" + progress);
		//更新界面上文件下载进度条
		activity.runOnUiThread(new TransferProgressTask(this, progress));
	}

	@Override
	public void onSuccess(String id) {
		activity.runOnUiThread(new TransferFinishedTask(this));
	}
}
