package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

/**
 * Handles the photo upload result; the progress dialog is closed either way.
 */
class RNameAuthenUploadHandler extends Handler{
	final RNameAuthenActivity activity;
	
	RNameAuthenUploadHandler(RNameAuthenActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		// Null check guards a dialog never shown on this path.
		if(activity.progressDialog != null)
			activity.progressDialog.dismiss();
		if(msg.what == 1){
			activity.onUploadSuccess();
		}else{
			AppUtils.showToast(activity, "认证照片上传失败，请重新上传");
		}
	}
}
