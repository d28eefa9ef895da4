package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.bidding.ImageGridAdapter;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载我的照片
 * 
 */
class LoadPhotosTask implements Runnable {
	/**
	 * Runs repeatedly from CountdownTask2 until the cache holds every requested photo.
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
			List<String> fileList = new ArrayList<String>();
			for (int i = 0; i < list.length; i++) {
				fileList.add(list[i].getPath());
			}
			ImageGridAdapter adapter = new ImageGridAdapter(activity, fileList,
					activity.photoWall.getHeight());
			activity.photoWall.setAdapter(adapter);
			activity.progressBar.setVisibility(View.GONE);
			activity.updateButton.setEnabled(true);
		}
	}
}
