/*
 * Handles the reply to the recharge status query the way the order handler does. It always closes
 * the progress dialog and, when what is 1, passes the parsed "data" JSON to handleQueryResponse. A
 * JSONException finishes the activity, and any other what value shows a network toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeQueryHandler extends Handler {
	final RechargeActivity activity;
	
	RechargeQueryHandler(RechargeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		activity.progressDialog.dismiss();
		Bundle bundle = msg.getData();
		
		if(msg.what == 1){
			try {
				JSONObject resultJson = new JSONObject(bundle.getString("data"));
				
				activity.handleQueryResponse(resultJson);				
			} catch (JSONException e) {
				e.printStackTrace();
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
	
}
