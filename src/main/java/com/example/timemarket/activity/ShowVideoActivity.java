/*
 * Plays one video in a VideoView with a media controller. An existing file at the "localpath"
 * extra starts at once; otherwise ShowBigImage.download fetches "remotepath" there with the
 * "secret" header, showing percent progress until onSuccess.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.cloud.CloudOperationCallback;
import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;

import java.io.File;

/**
 * Plays a chat video: the file at "localpath", downloaded there first from "remotepath" (with its
 * "secret") when missing.
 */
public class ShowVideoActivity extends BaseActivity implements CloudOperationCallback {
	private VideoView videoView;
	private TextView progressText;
	private String localPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video);
		videoView = (VideoView) findViewById(R.id.vv);
		progressText = (TextView) findViewById(R.id.tv_progress);
		localPath = getIntent().getStringExtra("localpath");
		// Only a missing file triggers the download; any existing file is played as it is.
		if (new File(localPath).exists()) {
			onSuccess(localPath);
			return;
		}
		ShowBigImage.download(this, getIntent().getStringExtra("remotepath"), localPath,
				getIntent().getStringExtra("secret"), this);
	}

	@Override
	public void onProgress(final int progress) {
		runOnUiThread(() -> progressText.setText(progress + "%"));
	}

	@Override
	public void onError(String error) {
		// Deleting the partial file makes the next open download again instead of playing an
		// incomplete file.
		new File(localPath).delete();
		runOnUiThread(() -> {
			AppUtils.showToast(this, "视频下载失败");
			finish();
		});
	}

	@Override
	public void onSuccess(String path) {
		runOnUiThread(() -> {
			progressText.setVisibility(View.GONE);
			videoView.setMediaController(new MediaController(this));
			// Plays localPath rather than the callback's path argument.
			videoView.setVideoPath(localPath);
			videoView.start();
		});
	}
}
