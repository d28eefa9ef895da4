/*
 * A timer task that moves each tick onto the activity's UI thread, because views must not be
 * touched from the Timer thread. The runnable it posts does the progress display and cancels the
 * timer.
 */
package com.example.timemarket.bidding;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ResendProgressTimerTask extends TimerTask {
	final ChatMessageAdapter adapter;
	private final ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	ResendProgressTimerTask(ChatMessageAdapter adapter, ChatViewHolder holder,
			EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new ResendProgressRunnable(this, holder,
				message, timer));

	}
}
