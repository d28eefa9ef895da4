/*
 * Decodes image files into bitmaps on one background thread and keeps them in a memory cache sized
 * to a quarter of the heap limit. loadBitmap returns a cached bitmap at once, or null after
 * queuing a LoadTask. That task decodes the file, posts the bitmap to a LoadResultHandler that
 * calls the caller's callback, and then caches it. The single instance is built when the class
 * loads.
 */
package com.example.imagescan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Point;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader
{
	private android.support.v4.util.LruCache memoryCache;
	/**
	 * A single worker thread decodes one file at a time, in the order loads were requested.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	private static ImageLoader instance = new ImageLoader();

	private ImageLoader()
	{
		// This is the heap limit in KB, the unit that BitmapLruCache uses: a 64 MB limit gives
		// 65536 KB, so the cache gets 16384 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 4;
		memoryCache = new BitmapLruCache(this, cacheSize);
	}

	private int calculateInSampleSize(final Options options,
			final int reqWidth, final int reqHeight)
	{
		// A zero side, which LoadTask passes when it has no size, means decoding at full size.
		if (reqWidth == 0 || reqHeight == 0)
		{
			return 1;
		}

		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight)
		{
			// Rounded ratio per side, keeping the smaller one: a 4000×3000 file for 500×500 gives
			// 8 and 6, so 6.
			inSampleSize = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			inSampleSize = inSampleSize < heightRatio ? inSampleSize
					: heightRatio;
		}
		return inSampleSize;
	}

	Bitmap decodeSampledBitmap(final String path, final int reqWidth,
			final int reqHeight)
	{
		final Options options = new Options();
		// This bounds-only pass fills outWidth and outHeight without pixels, which the sample size
		// needs.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static ImageLoader getInstance()
	{
		return instance;
	}

	private Bitmap getCachedBitmap(final String key)
	{
		return (Bitmap) memoryCache.get(key);
	}

	final void cacheBitmap(final String path, final Bitmap bitmap)
	{
		// A bitmap already cached under this path is kept, and a failed decode returning null is
		// never stored.
		if (getCachedBitmap(path) == null && bitmap != null)
		{
			memoryCache.put(path, bitmap);
		}
	}

	public Bitmap loadBitmap(final String path, final Point size,
			final ImageLoadCallback callback)
	{
		final Bitmap result = getCachedBitmap(path);
		// The handler is built on the calling thread, so the callback runs there, and that thread
		// needs a Looper.
		final LoadResultHandler loadResultHandler = new LoadResultHandler(this,
				callback, path);
		if (result == null)
		{
			executor.execute(new LoadTask(this, path, size, loadResultHandler));
		}
		return result;
	}

}
