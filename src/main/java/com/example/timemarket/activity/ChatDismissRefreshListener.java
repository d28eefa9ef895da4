/*
 * Dialog button handler for ChatActivity that first dismisses the dialog, then asks the activity
 * to refresh its message list.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class ChatDismissRefreshListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatDismissRefreshListener(ChatActivity chatActivity) {
		this.activity = chatActivity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		activity.refreshMessages();

	}
}
