/*
 * Downloads a URL over HTTP GET into a local file while feeding byte counts to a progress dialog.
 * It also extracts the last segment of a path as a file name.
 */
package com.example.timemarket.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	
	/**
	 * 下载文件 
	 * 
	 * @param path 下载地址
	 * @param targetPath 保存路径
	 * @param pd 显示下载进度的对话框
	 * @return 下载的文件，失败时为null
	 */
	public static File downloadFile(String path, String targetPath, ProgressDialog pd) {
		File file = null;
		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			file = new File(targetPath);
			// The target file is opened before connecting, so it is created or truncated even when
			// the download then fails and null is returned.
			out = new FileOutputStream(file);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");  
			conn.setConnectTimeout(1000 * 5);
			pd.setMax(conn.getContentLength());
			in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			int process = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				process += len;
				pd.setProgress(process);
			}
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
		return file;
	}
	
	
	public static String getFileName(String path) {
		// Returns the text after the last slash: a/b/c.apk gives c.apk. With no slash, lastIndexOf
		// is -1 and the whole string comes back.
		return path.substring(path.lastIndexOf("/") + 1,  path.length());
	}

}
