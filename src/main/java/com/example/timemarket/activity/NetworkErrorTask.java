/*
 * Posted to MyHomepageActivity's handler when photo refreshing times out. It tells the user the
 * network is poor and hides the progress bar.
 */
package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.image.AppUtils;

/**
 * 网络情况不给力
 * 
 */
class NetworkErrorTask implements Runnable {
	final MyHomepageActivity activity;

	NetworkErrorTask(MyHomepageActivity homepageActivity) {
		activity = homepageActivity;
	}

	@Override
	public void run() {
		AppUtils.showToast(activity, "您的网络不给力哦，请重新进入我的主页");
		activity.progressBar.setVisibility(View.GONE);
	}
}
