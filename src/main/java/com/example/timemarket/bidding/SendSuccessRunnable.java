/*
 * After a successful send, hides the progress bar on the UI thread and makes the adapter rebind
 * its rows.
 */
package com.example.timemarket.bidding;

import android.view.View;

class SendSuccessRunnable implements Runnable {
	final SendMessageCallback callback;
	private final ChatViewHolder holder;

	SendSuccessRunnable(SendMessageCallback callback, ChatViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the bar's space, so the row does not shift before it is rebound.
		holder.sendProgress.setVisibility(View.INVISIBLE);
		callback.adapter.notifyDataSetChanged();
	}
}
