/*
 * Turns the affirm-winner reply into an action on UserInfoActivity. The reply is read as a JSON
 * string under the bundle key "data". A successful reply is passed whole to onWinnerAffirmed;
 * otherwise a toast is shown.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * Handles the affirmWinner reply on the thread that owns this handler; what 1 means a response
 * arrived.
 */
class AffirmWinnerResponseHandler extends Handler{
	final UserInfoActivity activity;
	AffirmWinnerResponseHandler(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		Bundle bundle = msg.getData();
		if(msg.what==1){
			try{
				JSONObject result = new JSONObject(bundle.getString("data"));
				int errorCode = result.getInt("error");
				// An error code of 0 means success; any other code is turned into a message by
				// ErrorMessages and shown as a toast.
				if(errorCode==0){
					activity.onWinnerAffirmed(result);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			}catch(Exception e){
				// A missing or unparsable "data" string, a missing "error" field, or an exception
				// from onWinnerAffirmed ends up here and closes the activity.
				e.printStackTrace();
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
