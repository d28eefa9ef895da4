/*
 * Carries one progress value from FileTransferCallback.onProgress to the UI thread and sets
 * downloadProgress to it.
 */
package com.example.timemarket.activity;

//文件传输中更新界面进度条
class TransferProgressTask implements Runnable{
	final FileTransferCallback callbackHolder;
	private final int progress;
	TransferProgressTask(FileTransferCallback callbackTask,int progress){
		callbackHolder = callbackTask;
		this.progress = progress;
	}
	@Override
	public void run() {
		callbackHolder.activity.downloadProgress.setProgress(progress);
	}
	
}
