/*
 * Dialog button that ends the publish activity through finish; nothing else happens on click.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class PublishExitClickListener implements DialogInterface.OnClickListener {
	final PublishMytimeActivity activity;
	
	PublishExitClickListener(PublishMytimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();	
	}

}
