/*
 * Background job that decodes one path at the requested size, sends the bitmap to its handler,
 * then stores it in the loader's cache.
 */
package com.example.imagescan;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class LoadTask implements Runnable
{
	final ImageLoader imageLoader;
	private final String path;
	private final Point size;
	private final Handler handler;

	LoadTask(final ImageLoader imageLoader, final String path,
			final Point size, final Handler handler)
	{
		this.imageLoader = imageLoader;
		this.path = path;
		this.size = size;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		final Bitmap bitmap = imageLoader.decodeSampledBitmap(path,
				size == null ? 0 : size.x, size == null ? 0 : size.y);
		final Message result = handler.obtainMessage();
		result.obj = bitmap;
		// The result is posted before it is cached, so the callback may run before the cache holds
		// this bitmap.
		handler.sendMessage(result);
		imageLoader.cacheBitmap(path, bitmap);
	}
}
