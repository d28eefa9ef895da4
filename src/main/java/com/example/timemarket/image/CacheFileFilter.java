/*
 * Accepts only file names that start with cache_, the prefix DiskBitmapCache gives every file it
 * writes.
 */
package com.example.timemarket.image;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter for cache files.
 */
class CacheFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.startsWith("cache_");
	}
}
