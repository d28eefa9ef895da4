/*
 * Loads a chat image thumbnail off the UI thread and shows it in a list row. doInBackground
 * unpacks seven positional arguments into fields and decodes a 160x160 bitmap. onPostExecute sets
 * the bitmap on the ImageView and caches it by local path. When nothing was decoded, the message
 * status is FAIL and storage is available, it starts a FetchMessageRunnable instead, which reads
 * the message field set during loading.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.example.timemarket.image.BitmapCacheManager;
import com.example.timemarket.utils.SdCardUtils;

import java.io.File;

public class ChatImageLoadTask extends AsyncTask {
	private ImageView imageView = null;
	Activity activity;
	EMMessage message;
	EMMessage.ChatType chatType;
	String remoteUrl = null;
	String localPath = null;
	String secret = null;

	/**
	 * The params order is fixed: local path, remote URL, secret, chat type, ImageView, Activity,
	 * message; a different order fails the casts with ClassCastException.
	 */
	protected Bitmap loadImage(Object[] params) {
		localPath = (String) params[0];
		remoteUrl = (String) params[1];
		secret = (String) params[2];
		this.chatType = ((EMMessage.ChatType) params[3]);
		this.imageView = ((ImageView) params[4]);
		this.activity = ((Activity) params[5]);
		this.message = ((EMMessage) params[6]);

		File localFile = new File(localPath);
		Bitmap bitmap;
		if (localFile.exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 160, 160);
			return bitmap;
		} else {
			// With no local file, only sent messages try decoding remoteUrl; received ones return
			// null and leave any refetch to onImageLoaded.
			if (message.direct == EMMessage.Direct.SEND) {
				bitmap = ImageUtils.decodeScaleImage(remoteUrl, 160, 160);
				return bitmap;
			}
			return null;
		}

	}

	protected void onImageLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
			// The cache key is localPath, the same value put in the view's tag below, so a lookup
			// by that tag finds this bitmap.
			BitmapCacheManager.getInstance().put(localPath, bitmap);
			this.imageView.setClickable(true);
			this.imageView.setTag(localPath);
			return;
	}else if ((this.message.status == EMMessage.Status.FAIL)
			&& (SdCardUtils.isSdCardAvailable(this.activity))) {
		new Thread(new FetchMessageRunnable(this)).start();
		return;
	}
	}

	protected Object doInBackground(Object[] params) {
		return this.loadImage(params);	}

	protected void onPostExecute(Object result) {
		this.onImageLoaded((Bitmap) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

}
