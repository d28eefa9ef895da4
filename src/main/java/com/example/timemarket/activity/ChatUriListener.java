/*
 * Dialog button handler that sends the image whose content Uri is carried by the intent given at
 * construction.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ChatUriListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	private final Intent intent;

	ChatUriListener(ChatActivity chatActivity, Intent intent) {
		this.activity = chatActivity;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is sent when the intent is null or carries no data Uri, and the dialog is not
		// dismissed here.
		if (intent != null) {
			Uri selectedImage = intent.getData();
			if (selectedImage != null) {

				activity.sendImageUri(selectedImage);
			}
		}
	}

}
