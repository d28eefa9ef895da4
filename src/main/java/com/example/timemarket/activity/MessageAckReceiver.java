/*
 * Broadcast receiver that marks a chat message as acknowledged. It looks up the conversation by
 * the "from" extra and the message by "msgid", sets isAcked, consumes the broadcast and redraws
 * the message list.
 */
package com.example.timemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageAckReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	MessageAckReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		if (conversation != null) {
			// 把message设为已读
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {

				msg.isAcked = true;
			}
		}
		// 停止此广播继续传递
		abortBroadcast();

		// The adapter is refreshed even when the conversation or message was not found, so the
		// list is redrawn on every ack broadcast.
		activity.messageAdapter.notifyDataSetChanged();

	}
}
