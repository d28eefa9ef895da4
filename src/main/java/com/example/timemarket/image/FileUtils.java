/*
 * Small helpers for reading a whole stream into a UTF-8 string and for deleting a file or a
 * directory tree.
 */
package com.example.timemarket.image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {


	public static String readStreamToString(InputStream in) {
		try {
			// Reads to the end of the stream; available() may be less than the full length.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1;)
				out.write(buffer, 0, count);
			// The stream is closed here after a full read. On IOException the trace is printed and
			// null is returned.
			in.close();
			return out.toString("utf8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Deletes children depth-first before the directory itself, since a non-empty directory cannot
	 * be removed. Returns true whatever the individual deletes report.
	 */
	public static boolean deleteRecursively(String paths) {
		File dir = new File(paths);
		if (!dir.isDirectory()) {
			dir.delete();
		} else {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					File delFile = new File(paths + "/" + children[i]);
					if (!delFile.isDirectory()) {
						delFile.delete();
						System.out.println(delFile.getAbsolutePath() + "删除文件成功");
					} else if (delFile.isDirectory()) {
						deleteRecursively(paths + "/" + children[i]);
					}
				}
				dir.delete();
				System.out.println(dir.getAbsolutePath() + "删除成功");
			}
		}

		return true;
	}

}
