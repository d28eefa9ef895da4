/*
 * Handles the real-name status reply. For what 1 it parses "data" as JSON and passes the whole
 * object to handleAuthStatus, without checking any error field here.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONObject;

class RealNameStatusHandler extends Handler{
	final UserInfoUpdateActivity activity;
	RealNameStatusHandler(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		Bundle bundle = msg.getData();
		if(msg.what==1){
			try{
				JSONObject result = new JSONObject(bundle.getString("data"));
				activity.handleAuthStatus(result);
			}catch(Exception e){
				// Unparsable data, or any exception thrown inside handleAuthStatus, closes the
				// activity.
				e.printStackTrace();
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}	
	}
}
