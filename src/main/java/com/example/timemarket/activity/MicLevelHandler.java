/*
 * Shows the microphone level by using msg.what directly as an index into frameDrawables, so
 * senders must keep it within that array's bounds.
 */
package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

class MicLevelHandler extends Handler {
	final ChatActivity activity;

	MicLevelHandler(ChatActivity chatActivity) {
		this.activity = chatActivity;

	}

	@Override
	public void handleMessage(Message msg) {
		activity.micImage.setImageDrawable(activity.frameDrawables[msg.what]);
	}
}
