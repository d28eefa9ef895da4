/*
 * Dialog button handler for ChatActivity that closes the dialog and does nothing else, whatever
 * button was pressed.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class ChatCancelListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	ChatCancelListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
