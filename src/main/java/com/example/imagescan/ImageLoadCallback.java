/*
 * Receives a decoded bitmap, null if decoding failed, together with its source path.
 */
package com.example.imagescan;

import android.graphics.Bitmap;

public interface ImageLoadCallback
{
	public void onImageLoaded(Bitmap bitmap, String path);
}
