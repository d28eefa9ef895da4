/*
 * Broadcast receiver that marks a chat message as delivered. It finds the conversation by the
 * "from" extra and the message by "msgid", sets isDelivered, stops the broadcast and redraws the
 * message list.
 */
package com.example.timemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageDeliveredReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	MessageDeliveredReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		if (conversation != null) {
			// 把message设为已送达
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {

				msg.isDelivered = true;
			}
		}
		// abortBroadcast stops lower-priority receivers from getting this broadcast; it only takes
		// effect for ordered broadcasts.
		abortBroadcast();

		// Refreshed even if no message matched.
		activity.messageAdapter.notifyDataSetChanged();
	}
}
