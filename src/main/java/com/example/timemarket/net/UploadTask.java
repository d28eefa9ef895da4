package com.example.timemarket.net;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.j.ServerRequest;
import com.example.timemarket.utils.FileUploader;

import java.io.IOException;

/**
 * Sends 1 for CODE_SUCCESS, -2 for any other code, and -3 for an IOException. Another exception
 * still sends what 0 from finally, then propagates.
 */
public class UploadTask implements Runnable {
	private Handler handler;
	UploadFile[] products;
	int index;

	public UploadTask(Handler handler, UploadFile[] files, int prdctIndex
			) {
		this.handler = handler;
		this.products = files;
		this.index = prdctIndex;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			int requestCode = ServerRequest.indexOfProduct(products,	index);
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
