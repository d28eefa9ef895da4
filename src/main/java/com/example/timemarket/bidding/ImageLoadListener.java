/*
 * Callbacks for an image load: start, progress as an int, and the finished bitmap.
 */
package com.example.timemarket.bidding;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onLoadStart();
	void onLoadProgress(int progress);
	void onLoadComplete(Bitmap bitmap);
}
