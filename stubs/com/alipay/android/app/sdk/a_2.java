package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

// Stands in for the payment SDK's pay call (obfuscated name): always unpaid (the payment did not go
// through), unless a test's own call sets it paid.
public class a_2 {
	private static volatile boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public a_2(Activity activity, Handler handler) {
	}

	/** Pays orderInfo; answers resultStatus={9000} when paid, else {4000} (not paid). */
	public String a(String orderInfo) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={4000};memo={支付未完成};result={}";
	}
}
