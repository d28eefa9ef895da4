package com.example.timemarket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
		if (new File(localPath).exists()) {
			onSuccess(localPath);
			return;
		}
		final String remotePath = getIntent().getStringExtra("remotepath");
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/octet-stream");
		headers.put("share-secret", getIntent().getStringExtra("secret"));
		new Thread(() -> new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl()).downloadFile(remotePath,
				localPath, EMChatConfig.getInstance().APPKEY, headers, this)).start();
	}

	@Override
	public void onProgress(final int progress) {
		runOnUiThread(() -> progressText.setText(progress + "%"));
	}

	@Override
	public void onError(String error) {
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
			videoView.setVideoPath(localPath);
			videoView.start();
		});
	}
}
