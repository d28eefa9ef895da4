/*
 * Posted by FileTransferCallback.onError after the partial file has been deleted; its run method
 * does nothing.
 */
package com.example.timemarket.activity;

//文件下载异常时在界面线程执行,目前不做处理
class TransferErrorTask implements Runnable{
	final FileTransferCallback callbackHolder;

	TransferErrorTask(FileTransferCallback callbackTask){
		callbackHolder = callbackTask;
	}
	@Override
	public void run() {
	}
	
}
