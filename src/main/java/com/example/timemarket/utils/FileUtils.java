package com.example.timemarket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** Path of a JPG thumbnail of the video, made beside it on first use; null if none can be made. */
	public static String getFileUri(Context context, String videoPath) {
		// Example: "a.mp4" gives "a.mp4.jpg". An existing file is returned as it is and never
		// remade.
		File thumb = new File(videoPath + ".jpg");
		if (!thumb.exists()) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap == null)
				return null;
			try {
				FileOutputStream out = new FileOutputStream(thumb);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				return null;
			}
		}
		return thumb.getPath();
	}

	/** Where a downloaded image of this URL is kept: timemart/image/<file name> on external storage. */
	public static String getLocalPath(String remoteUrl) {
		// Example: ".../p/x.png?w=2" gives "x.png". Equal file names from different URLs share one
		// local path.
		String name = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
		if (name.indexOf('?') != -1)
			name = name.substring(0, name.indexOf('?'));
		File dir = new File(Environment.getExternalStorageDirectory(), "timemart/image");
		dir.mkdirs();
		return new File(dir, name).getPath();
	}
}
