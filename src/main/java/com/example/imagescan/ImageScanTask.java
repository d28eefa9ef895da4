/*
 * Queries the media store for JPEG and PNG images ordered by modification date and groups each
 * file path under the name of its parent folder in the activity's groupMap. When done, it sends
 * message 1 to the activity's handler, which builds the grid from that map.
 */
package com.example.imagescan;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable
{
	final MainActivity activity;

	ImageScanTask(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final Uri mImageUri = Media.EXTERNAL_CONTENT_URI; // 全部图片
		final ContentResolver mContentResolver = activity
				.getContentResolver();
		// The two placeholders take the two MIME types, so only those images are returned; the
		// sort column has no direction, so the order is ascending.
		final Cursor cursor = mContentResolver.query(mImageUri, null,
				Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				Media.DATE_MODIFIED);
		while (cursor.moveToNext())
		{
			final String path = cursor.getString(cursor
					.getColumnIndex(Media.DATA));// 路径
			// The key is the folder name alone, so folders with the same name in different
			// directories share one list.
			final String parent = new File(path).getParentFile()
					.getName();// 文件夹名字
			if (!activity.groupMap.containsKey(parent))
			{
				final List<String> fileList = new ArrayList<String>();
				fileList.add(path);
				activity.groupMap.put(parent, fileList);
			} else
			{
				activity.groupMap.get(parent).add(path);
			}
		}
		cursor.close();
		// This is sent after the cursor is closed, so the handler reads a finished map.
		activity.handler.sendEmptyMessage(1);
	}
}
