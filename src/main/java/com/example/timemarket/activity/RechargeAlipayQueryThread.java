/*
 * Background thread that passes orderInfo to the SDK object built with the recharge activity and
 * its payHandler. It logs the returned string and posts it to payHandler with what=2, the case
 * that RechargePayResultHandler shows directly as a toast.
 */
package com.example.timemarket.activity;

import android.os.Message;
import android.util.Log;

class RechargeAlipayQueryThread extends Thread {
	final RechargeActivity activity;
	
	private final String orderInfo;
	
	RechargeAlipayQueryThread(RechargeActivity activity, String orderInfo){
		super();
		this.activity = activity;
		this.orderInfo = orderInfo;
	}	
	
	@Override
	public void run() {
		com.alipay.android.app.sdk.a_2 alipay = new com.alipay.android.app.sdk.a_2(activity, activity.payHandler);
		String result = alipay.a(orderInfo);
		Log.i("RechargeActivity", "result = "+result);
		
		Message msg = new Message();
		msg.what = 2;
		msg.obj= result;
		activity.payHandler.sendMessage(msg);
	}

}
