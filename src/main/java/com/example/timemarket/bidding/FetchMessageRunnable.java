/*
 * Runs on a plain thread and asks the chat manager to fetch the task's message again.
 */
package com.example.timemarket.bidding;

import com.easemob.chat.EMChatManager;

class FetchMessageRunnable implements Runnable {
	final ChatImageLoadTask task;

	FetchMessageRunnable(ChatImageLoadTask task) {
		this.task = task;
	}

	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}
}
