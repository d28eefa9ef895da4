package com.example.timemarket.activity;

import android.media.MediaScannerConnection;
import android.os.Message;

import com.example.timemarket.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies picUrl (a URL or a local path) into timemart/image and has the media scanner add it to
 * the gallery; saveHandler gets what 1 with the saved path, or 0.
 */
class SavePicThread extends Thread {
	final SavePicPopupWindow activity;

	SavePicThread(SavePicPopupWindow activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starts as what 0, so after any exception the failure code is still sent below.
		Message msg = activity.saveHandler.obtainMessage(0);
		try {
			String path = FileUtils.getLocalPath(activity.picUrl);
			// Anything not starting with http is read as a local file path.
			InputStream in = activity.picUrl.startsWith("http") ? new URL(activity.picUrl).openStream()
					: new FileInputStream(activity.picUrl);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			// The scan adds the copy to the media store so the gallery lists it, with the MIME
			// type fixed to JPEG.
			MediaScannerConnection.scanFile(activity, new String[] { path }, new String[] { "image/jpeg" }, null);
			msg.what = 1;
			msg.obj = path;
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.sendToTarget();
	}
}
