/*
 * Shows one picture, decoded scaled to the screen width: either a local file from the "uri" extra
 * at once, or a file downloaded from "remotepath" into the path from FileUtils.getLocalPath. The
 * activity is its own download callback, so progress, error and success all come back through
 * runOnUiThread. The static download helper is shared with the video screen. A tap on the image
 * closes it.
 */
package com.example.timemarket.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看大图 of a chat picture or a banner: the local file given as "uri", else "remotepath" is
 * downloaded first (a chat picture with its "secret") to FileUtils.getLocalPath. A tap closes it.
 */
public class ShowBigImage extends BaseActivity implements CloudOperationCallback {
	private ImageView image;
	private TextView progressText;
	private String localPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		image = (ImageView) findViewById(R.id.image);
		progressText = (TextView) findViewById(R.id.tv_progress);
		image.setOnClickListener(v -> finish());
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null) {
			// A local picture skips the download entirely; localPath stays unset on this path and
			// onSuccess is called directly.
			onSuccess(uri.getPath());
			return;
		}
		String remotePath = getIntent().getStringExtra("remotepath");
		localPath = FileUtils.getLocalPath(remotePath);
		// Banners are fetched without the share-secret header, while chat pictures send their
		// secret.
		download(this, remotePath, localPath,
				getIntent().getBooleanExtra("isBanner", false) ? null : getIntent().getStringExtra("secret"), this);
	}

	/** Downloads remotePath to localPath off the UI thread; a chat file goes with its secret. */
	static void download(Context context, final String remotePath, final String localPath, String secret,
			final CloudOperationCallback callback) {
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/octet-stream");
		// With no secret the share-secret header is left out; Accept asks for raw bytes either
		// way.
		if (secret != null)
			headers.put("share-secret", secret);
		final HttpFileManager manager = new HttpFileManager(context, EMChatConfig.getInstance().getStorageUrl());
		// The download runs on its own thread, so the callback methods below may be called off the
		// UI thread, which is why each posts its view work to runOnUiThread.
		new Thread(() -> manager.downloadFile(remotePath, localPath, EMChatConfig.getInstance().APPKEY, headers,
				callback)).start();
	}

	@Override
	public void onProgress(final int progress) {
		runOnUiThread(() -> progressText.setText(progress + "%"));
	}

	@Override
	public void onError(String error) {
		// Deletes the partly written file at localPath before the screen closes.
		new File(localPath).delete();
		runOnUiThread(() -> {
			AppUtils.showToast(this, "图片下载失败");
			finish();
		});
	}

	@Override
	public void onSuccess(final String path) {
		runOnUiThread(() -> {
			progressText.setVisibility(View.GONE);
			int width = DensityUtil.getScreenWidth(this);
			// Decodes with the screen width as both target width and height, e.g. 1080 and 1080 on
			// a 1080-pixel-wide screen.
			image.setImageBitmap(ImageUtils.decodeScaleImage(path, width, width));
		});
	}
}
