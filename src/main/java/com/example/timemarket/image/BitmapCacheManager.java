package com.example.timemarket.image;

import android.graphics.Bitmap;

public class BitmapCacheManager {

    private static BitmapCacheManager instance = null;
    private android.support.v4.util.LruCache cache = null;

    private BitmapCacheManager () {
        // The cache gets one eighth of the maximum heap, counted in bytes, the unit BitmapMemoryCache
        // sizes its entries.
        final int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 8);
        cache = new BitmapMemoryCache(null, cacheSize);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BitmapCacheManager getInstance() {
        if (instance == null) {
            instance = new BitmapCacheManager();
        }
        return instance;
    }

    public Bitmap get(String url) {
        return (Bitmap)cache.get(url);
    }

    public Bitmap put(String url, Bitmap bitmap) {
        return (Bitmap)cache.put(url, bitmap);
    }
}
