/*
 * Loads a video message's thumbnail for a list row in the background and wires up playback.
 * doInBackground stores six positional arguments in fields that the click listener and the fetch
 * task later read. It decodes a 120x120 bitmap only if the local thumbnail file exists.
 * onPostExecute shows and caches the bitmap and makes the view open the video on click. Otherwise,
 * for failed or received messages with storage available, it starts FetchMessageTask, which
 * refreshes the adapter.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.example.timemarket.image.BitmapCacheManager;
import com.example.timemarket.utils.SdCardUtils;

import java.io.File;

public class VideoThumbnailLoadTask extends AsyncTask {
	BaseAdapter adapter;
	Activity activity;
	EMMessage message;
	private ImageView imageView = null;
	String localPath = null;
	String remoteUrl = null;

	/**
	 * The params order is fixed: local path, remote URL, ImageView, Activity, message, adapter.
	 */
	protected Bitmap loadImage(Object[] params) {
		localPath = (String) params[0];
		remoteUrl = (String) params[1];
		this.imageView = ((ImageView) params[2]);
		this.activity = ((Activity) params[3]);
		this.message = ((EMMessage) params[4]);
		this.adapter = ((BaseAdapter) params[5]);

		File localFile = new File(localPath);
		Bitmap bitmap;
		if (localFile.exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 120, 120);
			return bitmap;
		} else {
			return null;
		}

	}

	protected void onImageLoaded(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
			// The key matches the tag set below, so the thumbnail can be found again by its path.
			BitmapCacheManager.getInstance().put(localPath, bitmap);
			this.imageView.setClickable(true);
			this.imageView.setTag(localPath);
			this.imageView.setOnClickListener(new VideoThumbnailClickListener(this));

		} else if ((this.message.status == EMMessage.Status.FAIL)
				|| (this.message.direct == EMMessage.Direct.RECEIVE)) {
			// Without storage nothing is fetched and the view is left as it was.
			if (SdCardUtils.isSdCardAvailable(this.activity)) {
				new FetchMessageTask(this).execute(new Void[0]);

			}
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.loadImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onImageLoaded((Bitmap) result);
	}
}
