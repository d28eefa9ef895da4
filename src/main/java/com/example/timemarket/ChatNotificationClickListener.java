/*
 * Builds the intent that opens MainActivity from a chat notification, flagging it as chat and
 * adding the sender for one-to-one chats.
 */
package com.example.timemarket;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnNotificationClickListener;
import com.example.timemarket.activity.MainActivity;

class ChatNotificationClickListener implements OnNotificationClickListener
{

	final MyApplication application;

	ChatNotificationClickListener(final MyApplication application)
	{
		this.application = application;
	}

	public Intent onNotificationClick(EMMessage message)
	{
		Intent intent = new Intent(MyApplication.appContext, MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity by closing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isChatNotificaiton", true);
		// Only one-to-one messages add the sender as userId and chat type 1; other chat types
		// carry just the flag.
		if (message.getChatType() == ChatType.Chat)
		{
			intent.putExtra("userId", message.getFrom());
			intent.putExtra("chatType", 1);
		}
		return intent;
	}
}
