package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

/**
 * Handles the photo upload result; on failure the progress dialog is left open.
 */
class RNameAuthenUploadHandler extends Handler{
	final RNameAuthenActivity activity;
	
	RNameAuthenUploadHandler(RNameAuthenActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		if(msg.what == 1){
			// Null check guards a dialog never shown on this path.
			if(activity.progressDialog != null)
				activity.progressDialog.dismiss();
			
			activity.onUploadSuccess();
		}else{
			AppUtils.showToast(activity, "认证照片上传失败，请重新上传头像");
		}
	}
}
