/*
 * Dialog button handler for ChatActivity that only dismisses the dialog, independent of which
 * button was clicked.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class ChatCloseListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatCloseListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
