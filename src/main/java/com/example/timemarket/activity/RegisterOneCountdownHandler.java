/*
 * Refreshes the code button from the activity's countdown: above zero it shows the remaining
 * count, and at zero it shows a resend label and makes the button clickable again.
 */
package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

class RegisterOneCountdownHandler extends Handler {
	final RegisterOneActivity activity;
	
	RegisterOneCountdownHandler(RegisterOneActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
         if (activity.countdown > 0) {
             activity.obtainButton.setText(activity.countdown+"");
         } else {
             activity.obtainButton.setText("重获验证码");
             activity.obtainButton.setClickable(true);            
         }
    }	
}
