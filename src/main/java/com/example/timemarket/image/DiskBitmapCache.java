/*
 * Keeps JPEG copies of bitmaps in one directory. Each key's file path is tracked in an
 * access-ordered map, along with a running entry count and byte total. putBitmap writes, records
 * and trims; getBitmap decodes a recorded file, or adopts a matching cache_ file already on disk.
 * Both lock on the entry map, so the count and size fields change only under that lock.
 */
package com.example.timemarket.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.image.sampling.CacheDirectories;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理图片缓存文件夹
 */
public class DiskBitmapCache {
	private final int maxEntries = 64;
	private final int bufferSize = 1024 * 4;

	private final File directory;
	private final Map entries;

	private int entryCount = 0;
	private int cacheSize = 0;
	private long maxSize = 5 * 1024 * 1024;
	private static final FilenameFilter cacheFileFilter = new CacheFileFilter();

	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private int quality = 70;

	private DiskBitmapCache(File directory, long sizeLimit) {
		// Access order true makes iteration start at the least recently read or written key, which
		// trimToSize evicts first.
		entries = Collections.synchronizedMap(new LinkedHashMap(32, 0.75f, true));
		this.directory = directory;
		this.maxSize = sizeLimit;
	}

	/**
	 * 打开缓存文件夹
	 */
	public static DiskBitmapCache open(Context context, File directory, long sizeLimit) {
		// Returns null when the path cannot be made a writable directory, so callers receive null
		// instead of a cache.
		if (!directory.exists())
			directory.mkdir();

		if (!directory.isDirectory() || !directory.canWrite())
			return null;

		return new DiskBitmapCache(directory, sizeLimit);
	}

	/**
	 * 获取缓存文件夹
	 */
	public static File getCacheDirectory(Context context, String fileName) {
		return CacheDirectories.getCacheDirectory(context, fileName);
	}

	/**
	 * 生成缓存文件路径, 编码失败时返回 null
	 */
	public static String buildCachePath(File directory, String fileName) {
		String result = null;
		try {
			// Asterisks are removed and the rest is URL-encoded, so any key becomes one flat file
			// name: for example, a/b.jpg becomes cache_a%2Fb.jpg.
			String name = URLEncoder.encode(fileName.replace("*", ""), "UTF-8");
			result = directory.getAbsolutePath() + File.separator + "cache_" + name;
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	private void trimToSize() {
		// Removes at most four eldest entries per call, so a single put can leave the cache above
		// its limits until later puts.
		for (int iterations = 0; iterations < 4; ++iterations) {
			if (entryCount > maxEntries || cacheSize > maxSize) {
				Map.Entry eldestEntry = (Map.Entry) entries.entrySet().iterator().next();
				File file = new File((String) eldestEntry.getValue());
				// The length is read before deletion, so cacheSize drops by the real file size.
				long fileSize = file.length();
				entries.remove(eldestEntry.getKey());
				file.delete();
				entryCount = entries.size();
				cacheSize -= fileSize;
			} else {
				break;
			}
		}
	}

	private void recordEntry(String fileName, String filePath) {
		entries.put(fileName, filePath);
		entryCount = entries.size();
		// Adds the on-disk size after writing. Files adopted in getBitmap are added too, so the
		// total covers only files recorded by this instance.
		cacheSize += new File(filePath).length();
	}

	private boolean writeBitmap(Bitmap bitmap, String filePath) throws IOException {

		OutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(filePath), bufferSize);
			return bitmap.compress(compressFormat, quality, stream);
		} finally {
			if (stream != null)
				stream.close();
		}
	}

	public Bitmap getBitmap(String fileName) {
		synchronized (entries) {
			try {
				String filePath = (String) entries.get(fileName);
				if (filePath != null) {
					return BitmapFactory.decodeFile(filePath);
				} else {
					// A key missing from the map may still have a file on disk; finding it records
					// it, so it counts toward the limits from then on.
					filePath = buildCachePath(directory, fileName);
					File newFile = new File(filePath);
					if (!newFile.exists()) {
						return null;
					} else {
						recordEntry(fileName, filePath);
						return BitmapFactory.decodeFile(filePath);
					}
				}
			} catch (OutOfMemoryError e) {
			}
			return null;
		}
	}

	public void putBitmap(String fileName, Bitmap bitmap) {
		synchronized (entries) {
			// A key that is already recorded is not rewritten, so a new bitmap under a known key
			// is ignored.
			if (entries.get(fileName) == null) {
				try {
					String filePath = buildCachePath(directory, fileName);
					// Only a successful compress is recorded. Write failures are dropped silently
					// and leave no entry.
					if (writeBitmap(bitmap, filePath)) {
						recordEntry(fileName, filePath);
						trimToSize();
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		}
	}
}
