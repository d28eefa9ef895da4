/*
 * After a send error, hides the send progress bar on the UI thread, leaving the percent text and
 * the fail icon as they are.
 */
package com.example.timemarket.bidding;

import android.view.View;

class SendErrorRunnable implements Runnable {
	final SendMessageCallback callback;
	private final ChatViewHolder holder;

	SendErrorRunnable(SendMessageCallback callback, ChatViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.sendProgress.setVisibility(View.INVISIBLE);
	}
}
