/*
 * Receives the user-page reply. Any message swaps the loading progressBar for the tabHost. A JSON
 * reply with error 0 then goes to handleUserResponse, and any other code is shown as a toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

//接收网络请求回复的handler类
	class UserInterfaceResponseHandler extends Handler{
		final UserInterfaceActivity activity;
		UserInterfaceResponseHandler(UserInterfaceActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg){
			// Once the bar has been hidden here it is no longer shown, so later messages skip this
			// swap.
			if(activity.progressBar.isShown()){
				activity.tabHost.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
			}
			Bundle bundle = msg.getData();
			if(msg.what==1){
				try{
					JSONObject result = new JSONObject(bundle.getString("data"));
					int errorCode = result.getInt("error");
					if(errorCode==0){
						activity.handleUserResponse(result);
					}else{//错误信息
						AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
					}
				}catch(Exception e){
					// Unparsable data, a missing error field, or an exception from
					// handleUserResponse closes the activity.
					e.printStackTrace();
					activity.finish();
				}
			}else{
				AppUtils.showToast(activity, "网络不太好哦，请检查~");
			}
		}
	};
