/*
 * Receives send results from the chat SDK and hands them to the UI thread. Errors go to
 * SendErrorRunnable and success goes to SendSuccessRunnable, each sharing the row's holder.
 */
package com.example.timemarket.bidding;

import com.easemob.EMCallBack;

//发送回调
class SendMessageCallback implements EMCallBack {
	final ChatMessageAdapter adapter;
	private final ChatViewHolder holder;

	SendMessageCallback(ChatMessageAdapter adapter, ChatViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onError(int code, String error) {
		adapter.activity.runOnUiThread(new SendErrorRunnable(this, holder));
	}

	@Override
	public void onSuccess() {
		// 不能在子线程更新UI，否则可能导致能够崩溃
		adapter.activity.runOnUiThread(new SendSuccessRunnable(this, holder));
	}

	/**
	 * Progress reports are dropped here; the progress runnables read message.progress directly.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}
}
