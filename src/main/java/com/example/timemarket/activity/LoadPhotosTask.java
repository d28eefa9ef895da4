package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.bidding.ImageGridAdapter;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.ImageLoader;

import java.io.File;

/**
 * 加载我的照片
 * 
 */
class LoadPhotosTask implements Runnable {
	/**
	 * Runs repeatedly from PhotoRefreshTask until the cache holds every requested photo.
	 */
	final MyHomepageActivity activity;

	LoadPhotosTask(MyHomepageActivity homepageActivity) {
		activity = homepageActivity;
	}

	@Override
	public void run() {
		File myPhotoCacheDir = DiskBitmapCache.getCacheDirectory(activity, ImageLoader.CACHE_PATH + File.separator
				+ "myphotoes");
		// listFiles returns null if the directory is missing, which would make the length check
		// throw.
		File[] list = myPhotoCacheDir.listFiles();
		// Only a full set of cached photos fills the grid; partial results wait for the next run.
		if (list.length == activity.thumbUrls.size()) {
			activity.refreshTimer.cancel(); // 当缓存下来的图片和请求的一样多时才停止---刷新定时器
			// The grid lists the thumbnails in reply order, as fullUrls does, so a tap opens the
			// same photo; the loader reads them from the cache just filled.
			ImageGridAdapter adapter = new ImageGridAdapter(activity, activity.thumbUrls,
					activity.photoWall.getHeight());
			activity.photoWall.setAdapter(adapter);
			activity.progressBar.setVisibility(View.GONE);
			activity.updateButton.setEnabled(true);
		}
	}
}
