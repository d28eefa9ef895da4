package com.image.sampling;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CacheDirectories {

	/** The folder rel under external storage (made if missing), else the app's cache folder. */
	public static File getCacheDirectory(Context context, String rel) {
		// Which folder is chosen, and whether it is made, follows the image loader's StorageUtils.
		return StorageUtils.getOwnCacheDirectory(context, rel);
	}
}
