/*
 * Redraws the get-code button on each countdown tick. While countdown is above zero it shows the
 * remaining number. Once the tick that drops it to 0 arrives, it shows fixed retry text and makes
 * the button clickable again.
 */
package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

class FoundPwdCountdownHandler extends Handler {

	private final FoundPwdActivity activity;

	FoundPwdCountdownHandler(FoundPwdActivity activity) {
		this.activity = activity;
	}
	/**
	 * 获取验证码后的倒计时Handler，为了不断改变button内的数字
	 */
	public void handleMessage(Message msg) {
		if (activity.countdown > 0) {
			activity.obtainButton.setText(activity.countdown + "");
		} else {
			activity.obtainButton.setText("\u91cd\u83b7\u9a8c\u8bc1\u7801");
			activity.obtainButton.setClickable(true);
		}
	}
}
