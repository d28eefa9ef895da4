package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

class ChatImageHandler extends Handler {
	final ChatActivity activity;

	ChatImageHandler(ChatActivity chatActivity) {
		this.activity = chatActivity;

	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is used as the index into frameDrawables, so it must be in range.
		activity.imageView.setImageDrawable(activity.frameDrawables[msg.what]);
	}
}
