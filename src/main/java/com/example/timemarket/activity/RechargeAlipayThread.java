/*
 * Same flow as the query thread, but the result is posted with what=1, the case that
 * RechargePayResultHandler parses for resultStatus.
 */
package com.example.timemarket.activity;

import android.os.Message;
import android.util.Log;

class RechargeAlipayThread extends Thread {
	final RechargeActivity activity;
	
	private final String orderInfo;
	
	RechargeAlipayThread(RechargeActivity activity, String orderInfo){
		this.activity = activity;
		this.orderInfo = orderInfo;
	}
	@Override
	public void run() {
		com.alipay.android.app.sdk.a_2 alipay = new com.alipay.android.app.sdk.a_2(activity, activity.payHandler);
		String result = alipay.a(orderInfo);
		Log.i("RechargeActivity", "result = "+result);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj= result;
		activity.payHandler.sendMessage(msg);
	}

}
