/*
 * Handles the reply to the password-reset request, closing the progress dialog first on every
 * path. When what is 1, it parses the "data" JSON: error 0 goes to onResetSuccess, and any other
 * code shows its mapped message. Any other what value shows a network toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class PwdResetHandler extends Handler {
	final PwdResetActivity activity;
	
	PwdResetHandler(PwdResetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		activity.progressDialog.dismiss();
		Bundle bundle = msg.getData();
		
		if(msg.what == 1){
			try {
				JSONObject resultJson = new JSONObject(bundle.getString("data"));
				int errorCode = resultJson.getInt("error");
				if(errorCode == 0){
					activity.onResetSuccess(resultJson);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				// Any failure while parsing, including a missing "data" or "error" entry, ends the
				// activity.
				e.printStackTrace();
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
