/*
 * Handles the reply to the registration code request. When what is 1, error 0 passes the JSON to
 * handleCheckCode, and a nonzero code shows its mapped message. Any parse failure finishes the
 * activity, and any other what value shows a network toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class RegisterOneHandler extends Handler{
	final RegisterOneActivity activity;
	
	RegisterOneHandler(RegisterOneActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		Bundle bundle = msg.getData();
		
		if(msg.what == 1){
			try {
				JSONObject resultJson = new JSONObject(bundle.getString("data"));
				int errorCode = resultJson.getInt("error");
				if(errorCode == 0){
					activity.handleCheckCode(resultJson);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}	
}
