/*
 * Handles the app's new-message broadcast for MainActivity. It looks up the message by the "msgid"
 * extra, records the sender as userId and refreshes the unread badge. When the chat tab is
 * showing, it also requests the sender's buyer info on a background thread, and the reply goes to
 * the activity's handler.
 */
package com.example.timemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

/**
 * 接收内部的消息广播
 * 
 */
class NewMessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	NewMessageReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgid = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgid);
		activity.userId = message.getFrom();
		activity.updateUnreadBadge();
		if (activity.currentTab == 2 && activity.chatFragment != null) {
			try {
				// 获取对方的基本信息
				JSONObject params = new JSONObject();
				params.put("buyerId", activity.userId);
				new Thread(new RequestTask(activity.handler, params, "reqBuyerinfo")).start();
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(context, "请求数据过程中有异常");
			}
		}
		// Aborting stops receivers of lower priority in this ordered broadcast from also getting
		// it.
		abortBroadcast();
	}
}
