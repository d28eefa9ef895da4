/*
 * Countdown for video recording. On each tick it shows the remaining whole seconds on the
 * activity's timer label, and when time runs out it stops recording if a recorder exists.
 */
package com.example.timemarket.activity;

import android.os.CountDownTimer;

class RecorderCountDownTimer extends CountDownTimer {
	final RecorderVideoActivity activity;
	
	int totalTicks;

	public RecorderCountDownTimer(RecorderVideoActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.activity = activity;
		
		// Number of intervals in the span: 30000 ms at 1000 ms gives 30, and integer division
		// drops any remainder.
		totalTicks = (int)(millisInFuture/countDownInterval);
	}

	@Override
	public void onFinish() {
		activity.timerView.setText("到计时:0秒");
		if(activity.recorder!=null){
    		activity.stopRecording();
		}		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are truncated, so 2500 ms left shows 2.
		activity.timerView.setText("到计时:"+millisUntilFinished/1000+"秒");
	}
	
}
