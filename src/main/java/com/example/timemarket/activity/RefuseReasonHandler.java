/*
 * Processes the reply for the refuse-reason screen. When what is 1, error 0 sends the "data" JSON
 * to handleResult, a nonzero code shows its mapped message, and a parse failure is only logged.
 * Any other what value shows a network toast, and no dialog is opened or closed here.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class RefuseReasonHandler extends Handler {
	final RefuseReasonActivity activity;
	
	RefuseReasonHandler(RefuseReasonActivity activity){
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
					activity.handleResult(resultJson);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
