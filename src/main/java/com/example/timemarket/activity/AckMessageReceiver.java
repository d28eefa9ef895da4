/*
 * Receives the chat ack broadcast, looks up the conversation keyed by the intent's "from" value,
 * and sets isAcked on the message whose id is "msgid". A missing conversation or message is
 * skipped.
 */
package com.example.timemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class AckMessageReceiver extends BroadcastReceiver {
	final MainActivity activity;

	AckMessageReceiver(MainActivity activity) {
		this.activity = activity;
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
		// Runs in every case, so lower-priority receivers of this ordered broadcast do not get it.
		abortBroadcast();
	}
}
