/*
 * Runnable that downloads remoteUrl into the activity's cachedVideoPath through the Easemob
 * HttpFileManager. It sends the configured app key, and progress, success and failure are reported
 * to the given callback.
 */
package com.example.timemarket.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.HashMap;
import java.util.Map;

//在单独的线程中下载文件
class FileDownloadTask implements Runnable{
	final UserInfoActivity activity;
	private final HttpFileManager fileManager;
	private final String remoteUrl;
	private final CloudOperationCallback callback;
	FileDownloadTask(UserInfoActivity activity,HttpFileManager fileManager,String remoteUrl,CloudOperationCallback callback){
		this.activity = activity;
		this.fileManager = fileManager;
		this.remoteUrl = remoteUrl;
		this.callback = callback;
	}
	@Override
	public void run() {
		Map<String, String> header = new HashMap<String, String>();
		// Asks the server for the file as a raw byte stream.
		header.put("Accept", "application/octet-stream");
		fileManager.downloadFile(remoteUrl,activity.cachedVideoPath,EMChatConfig.getInstance().APPKEY,header, callback);
	}
}
