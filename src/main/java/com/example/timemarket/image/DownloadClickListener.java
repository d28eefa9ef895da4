/*
 * Handles the confirm button of the update dialog by starting the apk download on a
 * DownloadThread.
 */
package com.example.timemarket.image;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final VersionChecker checker;

	DownloadClickListener(VersionChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The file is written to external storage, so without mounted media only a toast is shown
		// and no download starts.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			checker.progressDialog.show();
			new DownloadThread(this).start();
		} else {
			Toast.makeText(checker.context, "sd卡不可用", Toast.LENGTH_LONG).show();
		}
	}
}
