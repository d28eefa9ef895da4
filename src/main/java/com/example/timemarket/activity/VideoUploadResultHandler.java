/*
 * Finishes the video upload on the handler's thread. The progress dialog is dismissed first in
 * every case; then what 1 calls onUploadSuccess, and any other value shows the upload-failed
 * toast.
 */
package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

class VideoUploadResultHandler extends Handler {
	final VideoAuthenActivity activity;

	VideoUploadResultHandler(VideoAuthenActivity videoAuthenActivity) {
		this.activity = videoAuthenActivity;
	}

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        if(msg.what==1){
            activity.onUploadSuccess();
        }else{
            AppUtils.showToast(activity,"认证视频上传失败，请重新上传");
        }
    }
}
