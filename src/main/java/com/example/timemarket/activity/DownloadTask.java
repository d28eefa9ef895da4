/*
 * Background job that downloads the video at url into the activity's localVideoPath with the cloud
 * HttpFileManager. It passes the app key from EMChatConfig and reports progress, error and success
 * through the given callback.
 */
package com.example.timemarket.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.HashMap;
import java.util.Map;

class DownloadTask implements Runnable {
    final VideoAuthenActivity activity;
    private final HttpFileManager fileManager;
    private final String url;
    private final CloudOperationCallback callback;

    DownloadTask(VideoAuthenActivity videoAuthenActivity, HttpFileManager httpFileManager, String url, CloudOperationCallback cloudOperationCallback) {
        this.activity = videoAuthenActivity;
        this.fileManager = httpFileManager;
        this.url = url;
        this.callback = cloudOperationCallback;
    }

    @Override
    public void run() {
        // A fresh header map is built on every run, holding only an Accept header that asks for
        // the file as a raw byte stream.
        Map<String,String> headers = new HashMap<>();
        headers.put("Accept", "application/octet-stream");
        this.fileManager.downloadFile(this.url, activity.localVideoPath, EMChatConfig.getInstance().APPKEY, headers, this.callback);
    }
}
