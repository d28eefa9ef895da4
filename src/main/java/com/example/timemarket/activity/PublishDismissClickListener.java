/*
 * Publish-screen dialog button that only dismisses its dialog; the activity it holds plays no part
 * in the click.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class PublishDismissClickListener implements DialogInterface.OnClickListener {
	final PublishMytimeActivity activity;
	
	PublishDismissClickListener(PublishMytimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
