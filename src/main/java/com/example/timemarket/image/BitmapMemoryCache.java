/*
 * LRU memory cache of bitmaps keyed by string. Each entry is weighed by its pixel byte size, so
 * maxSize is a budget in bytes.
 */
package com.example.timemarket.image;

import android.graphics.Bitmap;

class BitmapMemoryCache extends android.support.v4.util.LruCache {

    final ImageLoader owner;

    BitmapMemoryCache(ImageLoader owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String)key, (Bitmap)value);
    }
}
