/*
 * Downloads the apk named in the update info off the main thread and reports the result to the
 * checker's handler.
 */
package com.example.timemarket.image;

import android.os.Environment;
import android.os.Message;

import com.example.timemarket.utils.FileDownloader;

import java.io.File;

// 启动新的线程进行下载
class	DownloadThread extends Thread {
	final DownloadClickListener listener;

	DownloadThread(DownloadClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 获取服务器上的apk文件路径
		String path = listener.checker.updateInfo.getStreet();

		String fileName = FileDownloader.getFileName(path);
		// Saves into the root of external storage, under the file name taken from the download
		// path.
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName);

		File newFile = FileDownloader.downloadFile(path,
				file.getAbsolutePath(), listener.checker.progressDialog);

		// A null result counts as failure: code 16 carries the file on to installation, and code
		// 17 reports the error.
		if (newFile != null) {
			Message msg = Message.obtain();
			msg.what = 16;
			msg.obj = newFile;
			listener.checker.handler.sendMessage(msg);

		} else {
			Message msg = Message.obtain();
			msg.what = 17;
			listener.checker.handler.sendMessage(msg);

		}
		listener.checker.progressDialog.dismiss();
	}

}
