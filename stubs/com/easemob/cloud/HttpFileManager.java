// Replacement for the chat SDK, written from the app's calls.
package com.easemob.cloud;

import android.content.Context;

import com.easemob.util.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpFileManager {
	private final Context context;
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.context = context;
		this.storageUrl = storageUrl;
	}

	/** Blocking: fetches url (relative ones against the storage URL) into localPath, with progress. */
	public void downloadFile(String url, String localPath, String appKey, Map<String, String> headers,
			CloudOperationCallback callback) {
		try {
			URLConnection connection = new URL(new URL(storageUrl), url).openConnection();
			if (headers != null)
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			if (connection instanceof HttpURLConnection) {
				if (!NetUtils.hasNetwork(context)) {
					callback.onError("no network");
					return;
				}
				int code = ((HttpURLConnection) connection).getResponseCode();
				if (code >= 400) {
					callback.onError("HTTP " + code + " for " + url);
					return;
				}
			}
			long total = connection.getContentLengthLong(), done = 0;
			File file = new File(localPath);
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int n, shown = -1;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress != shown)
						callback.onProgress(shown = progress);
				}
			}
			callback.onSuccess(localPath);
		} catch (IOException | RuntimeException e) {
			callback.onError(e.toString());
		}
	}
}
