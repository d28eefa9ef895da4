/*
 * Delivers the result of one background load to its callback on the thread that built this
 * handler.
 */
package com.example.imagescan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler
{
	final ImageLoader imageLoader;
	private final ImageLoadCallback callback;
	private final String path;

	LoadResultHandler(final ImageLoader imageLoader,
			final ImageLoadCallback callback, final String path)
	{
		super();
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		// LoadTask puts the decoded bitmap, possibly null, in obj; the path is fixed per handler,
		// so each load needs its own handler.
		callback.onImageLoaded((Bitmap) msg.obj, path);
	}
}
