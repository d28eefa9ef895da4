/*
 * An LruCache of bitmaps keyed by path strings that weighs each entry in kilobytes, so its max
 * size is a KB budget.
 */
package com.example.imagescan;

import android.graphics.Bitmap;

class BitmapLruCache extends android.support.v4.util.LruCache
{
	final ImageLoader imageLoader;

	BitmapLruCache(final ImageLoader imageLoader, final int maxSize)
	{
		super(maxSize);
		this.imageLoader = imageLoader;
	}

	protected int sizeOfBitmap(final String key, final Bitmap bitmap)
	{
		// Row bytes times rows, then integer division by 1024: 400 bytes × 300 rows = 120000,
		// which gives 117.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	@Override
	protected int sizeOf(final Object key, final Object value)
	{
		return sizeOfBitmap((String) key, (Bitmap) value);
	}
}
