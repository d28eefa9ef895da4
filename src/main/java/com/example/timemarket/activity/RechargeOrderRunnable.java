/*
 * Starts a recharge order. It generates a fresh trade number and stores it on the activity. It
 * then sends that number and the amount as a "recharge" request on a new thread given
 * requestHandler, and opens a loading dialog.
 */
package com.example.timemarket.activity;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

class RechargeOrderRunnable implements Runnable {
	final RechargeActivity activity;
	
	RechargeOrderRunnable(RechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		try{						
			JSONObject data = new JSONObject();
			activity.tradeNo = activity.generateTradeNo();
			data.put("tradeno", activity.tradeNo);
			// The amount is turned into a string by concatenation before it goes into the JSON.
			data.put("money", ""+activity.money);
			Thread requestThread = new Thread(new RequestTask(activity.requestHandler, data, "recharge"));
			requestThread.start();
			
			activity.progressDialog = AppUtils.createLoadingDialog(activity);
			activity.progressDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			AppUtils.showToast(activity, "请求数据过程中有异常");
		}
	}

}
