/*
 * Handles the reply to saving the profile form. For what 1 with error 0, the JSON result goes to
 * uploadAfterSave; any other error code shows its mapped message.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class UserInfoUpdateResponseHandler extends Handler{
	final UserInfoUpdateActivity activity;
	UserInfoUpdateResponseHandler(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		Bundle bundle = msg.getData();
		if(msg.what==1){
			try{
				JSONObject result = new JSONObject(bundle.getString("data"));
				int errorCode = result.getInt("error");
				if(errorCode==0){
					// This is the only branch that leaves the loading dialog showing, handing it
					// on to uploadAfterSave.
					activity.uploadAfterSave(result);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
					activity.loadingDialog.dismiss();
				}
			}catch(Exception e){
				// Bad JSON, a missing error field, or an exception from uploadAfterSave closes the
				// dialog and then the activity.
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				activity.finish();
			}
		}else{
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
