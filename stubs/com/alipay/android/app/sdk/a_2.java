package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

// Stands in for the payment SDK's pay call (obfuscated name): always cancelled (unpaid), unless a
// test's own call sets it paid.
public class a_2 {
	private static volatile boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public a_2(Activity activity, Handler handler) {
	}

	/** Pays orderInfo; answers resultStatus={9000} when paid, {6001} when cancelled. */
	public String a(String orderInfo) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户取消};result={}";
	}
}
