/*
 * Uploads a batch of files on a worker thread and reports the result to a Handler. what is 1 when
 * FileUploader returns CODE_SUCCESS, -2 for any other result code and -3 on IOException, the same
 * codes RequestTask uses. The finally block sends the message in each of these cases.
 */
package com.example.timemarket.net;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.utils.FileUploader;

import java.io.IOException;

public class UploadTask implements Runnable {
	private Handler handler;
	UploadFile[] files;
	int type;

	public UploadTask(Handler handler, UploadFile[] files, int type
			) {
		this.handler = handler;
		this.files = files;
		this.type = type;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			int requestCode = ServerRequest.uploadFiles(files,	type);
			if (requestCode == FileUploader.CODE_SUCCESS) {
				msg.what = 1;

			} else {
				msg.what = -2;
			}
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = -3;
		} finally {
			handler.sendMessage(msg);
		}
	}

}
