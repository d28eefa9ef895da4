/*
 * Timer tick for the password-recovery countdown. Each run above zero decrements the activity's
 * countdown and sends an empty message so countdownHandler redraws the button off the timer
 * thread. The tick that finds zero cancels the timer.
 */
package com.example.timemarket.activity;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {

	private final FoundPwdActivity activity;
	private final Timer timer;

	CountdownTask(FoundPwdActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		if (activity.countdown > 0) {
			activity.countdown -= 1;
			activity.countdownHandler.sendEmptyMessage(0);
		} else {
			timer.cancel();
		}
	}

}
