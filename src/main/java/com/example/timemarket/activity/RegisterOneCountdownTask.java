/*
 * Timer tick for the verification-code countdown: each run decrements the activity's countdown and
 * signals timerHandler, and once countdown is already zero it cancels the timer.
 */
package com.example.timemarket.activity;

import java.util.Timer;
import java.util.TimerTask;

class RegisterOneCountdownTask extends TimerTask {
	final RegisterOneActivity activity;
	
	private final Timer timer;
	
	RegisterOneCountdownTask(RegisterOneActivity activity, Timer timer){
		this.activity = activity;
		
		this.timer = timer;
	}
	@Override
	public void run() {
			if (activity.countdown > 0) {
				activity.countdown--;
				// Sent after the decrement, so the last message sees 0 and the handler re-enables
				// the button.
				activity.timerHandler.sendEmptyMessage(0);
			} else {
				timer.cancel();
			}
	}

}
