/*
 * Handles a network reply: what 1 carries JSON text under "data", whose "error" 0 hands the object
 * to activity.onUserLoaded, while any other code shows its mapped message; other what values show
 * a network toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * Receives both the profile reply (reqUserPorducts) and the video-status reply; hides the loading
 * bar on any reply.
 */
class UserProductsResponseHandler extends Handler{
	final UserInfoActivity activity;
	UserProductsResponseHandler(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		// Hidden first so the bar goes away on success, error code and failure alike.
		activity.loadingBar.setVisibility(View.GONE);
		Bundle bundle = msg.getData();
		if(msg.what==1){
			try{
				JSONObject result = new JSONObject(bundle.getString("data"));
				int errorCode = result.getInt("error");
				if(errorCode==0){
					activity.onUserLoaded(result);
				}else{
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			}catch(Exception e){
				e.printStackTrace();
				// Unparsable JSON or an exception from onUserLoaded closes the screen, unlike an
				// error code.
				activity.finish();
			}
		}else{
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
