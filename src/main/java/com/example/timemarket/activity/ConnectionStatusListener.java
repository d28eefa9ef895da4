/*
 * Reflects chat-server connection events in MainActivity's chat fragment. It hides the fragment's
 * error bar on connect or reconnect and shows it on other disconnects. Each handler that touches
 * the fragment checks chatFragment for null first.
 */
package com.example.timemarket.activity;

import android.view.View;

import com.easemob.chat.ConnectionListener;
import com.easemob.util.NetUtils;

class ConnectionStatusListener implements ConnectionListener {
	final MainActivity activity;

	ConnectionStatusListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onConnected() {
		if (activity.chatFragment != null) {
			activity.chatFragment.errorItem.setVisibility(View.GONE);
		}
	}

	/**
	 * The connecting and reconnecting states leave the error bar as it is.
	 */
	@Override
	public void onConnecting(String arg0) {
	}

	@Override
	public void onDisConnected(String error) {
		// A disconnect whose message contains "conflict" (logged in elsewhere) is handled once, by the
		// application's ConnectionStateListener; other errors show the error bar.
		if (error == null || !error.contains("conflict")) {
			if (activity.chatFragment != null) {
				activity.chatFragment.errorItem.setVisibility(View.VISIBLE);
				// NetUtils.hasNetwork separates a server that cannot be reached from a device with
				// no network, and so picks the message the bar shows.
				if (NetUtils.hasNetwork(activity))
					activity.chatFragment.errorText.setText("连接不到聊天服务器");
				else
					activity.chatFragment.errorText.setText("当前网络不可用，请检查网络设置");
				
			}
		}
	}

	@Override
	public void onReConnected() {
		if (activity.chatFragment != null) {
			activity.chatFragment.errorItem.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReConnecting() {
	}
}
