/*
 * Handles the submit reply. It closes the loading dialog in both outcomes, then calls goBack for
 * what 1 or shows a network toast otherwise. The reply body is not read.
 */
package com.example.timemarket.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

/**
 * HandlerLeak is suppressed for this Handler, which holds a reference to the activity.
 */
@SuppressLint("HandlerLeak")
class SubmitResultHandler extends Handler{
	final UserInfoUpdateActivity activity;
	SubmitResultHandler(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		activity.loadingDialog.dismiss();
		msg.getData();
		if(msg.what==1){
			activity.goBack();
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
