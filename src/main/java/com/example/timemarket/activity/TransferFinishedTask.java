/*
 * Runs on the UI thread after a successful download. It resets the bar to 0 so the next download
 * starts empty.
 */
package com.example.timemarket.activity;

import android.view.View;

import java.io.File;

//文件传输完毕后,隐藏视频文件下载进度条,并播放
class TransferFinishedTask implements Runnable{
	final FileTransferCallback task;
	TransferFinishedTask(FileTransferCallback task){
		this.task = task;
	}
	@Override
	public void run() {
		task.activity.downloadProgress.setProgress(0);
		task.activity.downloadProgress.setVisibility(View.GONE);
		task.activity.playVideo(new File(task.activity.cachedVideoPath));
	}
}
