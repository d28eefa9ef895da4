/*
 * Reacts to a new-message broadcast while a chat screen is open: when the sender matches the
 * screen's partner, the message list is reloaded and scrolled to its last row.
 */
package com.example.timemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 这个类是监听聊天界面中, 有新的信息到来时调用
 * 
 */
class ChatReceiver extends BroadcastReceiver {
    final ChatActivity chatActivity;

    ChatReceiver(ChatActivity chatactivity) {
	chatActivity = chatactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String from = intent.getStringExtra("from");
	String msgid = intent.getStringExtra("msgid");
	Log.d("username,msgid,toChatUsername", (new StringBuilder(String
		.valueOf(from))).append(",").append(msgid).append(",").append(
		chatActivity.toChatUsername).toString());
	if (from.equals(chatActivity.toChatUsername)) {
	    chatActivity.messageAdapter.refresh();
	    chatActivity.listView.setSelection(chatActivity.listView.getCount() - 1);
	    // Ending the broadcast here keeps lower-priority receivers of an ordered broadcast from
	    // also handling a message already on screen; messages from other senders pass on.
	    abortBroadcast();
	    Log.v("test", "11111111111111111111111111");
	}

    }

}
