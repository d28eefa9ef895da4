/*
 * Dialog button listener that dismisses the dialog, clears MainActivity's static
 * conflictDialogBuilder, finishes the given activity and starts LoginActivity.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	LogoutClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.conflictDialogBuilder = null;
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
};
