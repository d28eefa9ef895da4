/*
 * Timer tick that posts photoLoadTask to the handler and stops refreshing after about 15 seconds.
 */
package com.example.timemarket.activity;

import java.util.TimerTask;

class PhotoRefreshTask extends TimerTask {
	final MyHomepageActivity activity;

	PhotoRefreshTask(MyHomepageActivity homepageActivity) {
		activity = homepageActivity;
	}

	@Override
	public void run() {
		activity.handler.post(activity.photoLoadTask);
		// slideIndex is read before it increments, so the tick where it is 26 stops: 26*500+2000 =
		// 15000.
		if (activity.slideIndex++ * 500L
				+ 2000L >= 15000L) { // 超过15s就停止刷新
			activity.refreshTimer.cancel();
			activity.handler.post(activity.networkErrorTask);
		}
	}
}
