/*
 * Timer task that, on each run, posts the activity's queryRunnable to requestHandler.
 */
package com.example.timemarket.activity;

import java.util.TimerTask;

class RechargePollTask extends TimerTask {
	final RechargeActivity activity;
	
	RechargePollTask(RechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.requestHandler.post(activity.queryRunnable);
	}

}
