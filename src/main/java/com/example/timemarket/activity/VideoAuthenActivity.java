/*
 * Lets the logged-in user record, view and upload a verification video. onCreate binds views,
 * creates authen.mp4 in the video directory if absent, and requests get_videoAuthen_status on a
 * background thread behind a loading dialog. showAuthStatus turns the returned status into UI
 * state and, when a url comes back, plays a cached copy or downloads it. Recording goes to
 * RecorderVideoActivity with request code 100; its result is played and reveals the upload button.
 * uploadVideo sends authen.mp4 with a sequence one above the number parsed from videoUrl.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.views.MyVideoView;
import com.example.timemarket.views.RoundProgressBar;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAuthenActivity extends Activity implements View.OnClickListener {
	
	private ImageButton backButton;
	private Button uploadButton;
	ImageButton playButton;
	MyVideoView videoView;
	FrameLayout videoContainer;
	/**
	 * videoFilePath is the fixed authen.mp4 path used for recording and upload; localVideoPath is
	 * the cache path for the server copy named by videoUrl, computed once.
	 */
	String videoUrl, videoFilePath, videoDir, localVideoPath;
	RoundProgressBar downloadProgress;
	Dialog progressDialog;
	/**
	 * Server status code, 0 until a reply arrives; showAuthStatus and uploadVideo both branch on
	 * its thresholds.
	 */
	int authStatus = 0;
	private Handler statusHandler = new AuthStatusHandler(this);
	private Handler uploadHandler = new VideoUploadResultHandler(this);
	
	private void requestAuthStatus() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The user id is sent as a string.
			jsonObject.put("userid", LoginActivity.userId+"");
			new Thread(new RequestTask(statusHandler, jsonObject, "get_videoAuthen_status"))
					.start();
			// Stored in progressDialog, which uploadVideo later overwrites with its own dialog.
			progressDialog = AppUtils.createLoadingDialog(this, new String[0]);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "请求数据过程有异常");
		}
	}
	
	/**
	 * Does nothing when the file is missing; otherwise it loads the file, seeks to 100 ms,
	 * attaches completion and click listeners, shows the play button and makes the view's
	 * background fully transparent.
	 */
	void playVideo(File file){
		if(file.exists()){
			videoView.setVideoPath(file.getAbsolutePath());
			videoView.requestFocus();
			videoView.seekTo(100);
			videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
			playButton.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new PlayClickListener(this));
			videoContainer.setOnClickListener(new VideoContainerClickListener(this));
			videoView.setVisibility(View.VISIBLE); 
			
			videoView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
	}
	
	/**
	 * The cache name is videoDir plus the URL's last path segment; a URL ending in /v-1-3.mp4
	 * gives videoDir/v-1-3.mp4. It is fixed on the first call and reused afterwards.
	 */
	private void downloadVideo(String url){
		if(TextUtils.isEmpty(localVideoPath)){
			localVideoPath = videoDir+"/"+url.substring(url.lastIndexOf("/") + 1);
		}
		File file = new File(localVideoPath);
		if(file.exists()){
			playVideo(file);
		}else {
			// Without a cached copy the download runs on its own thread through HttpFileManager at
			// the chat SDK's storage URL, with the progress ring shown and a DownloadCallback
			// handed to the task.
			downloadProgress.setVisibility(View.VISIBLE);
			HttpFileManager downloader = new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl());
			DownloadCallback downloadCallback = new DownloadCallback(this);
			new Thread(new DownloadTask(this, downloader, url, downloadCallback)).start();
		}
	}
	
	private void init() {
		bindViews();
		// prepareVideoFile sets videoDir, which downloadVideo needs when the status reply arrives.
		prepareVideoFile();
	}
	
	private void playLocalVideo(String videoFilePath) {
		playVideo(new File(videoFilePath));
	}
		
	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		playButton = (ImageButton) findViewById(R.id.ib_play);
		videoView = (MyVideoView) findViewById(R.id.vv);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		downloadProgress = (RoundProgressBar) findViewById(R.id.pb_download);//正在加载的动画
		backButton.setOnClickListener(VideoAuthenActivity.this);
	}
	
	private void prepareVideoFile() {
		videoContainer = (FrameLayout) findViewById(R.id.fl_video);
		// The video area's height is set to the screen width.
		videoContainer.getLayoutParams().height = DensityUtil.getScreenWidth(this);
		videoDir = AppUtils.getVideoDirectory();		
		videoFilePath = videoDir + File.separator + "authen.mp4";
		File videoFile = new File(videoFilePath);
		// Creates an empty file when absent so the path exists before recording; an IOException is
		// only printed.
		if(!videoFile.exists()){
			try {
				videoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Request code 100 is the one onActivityResult checks to pick up the recording.
	 */
	public void recorderVideo(View v) {
		Intent intent = new Intent(this, RecorderVideoActivity.class);
		intent.putExtra("recorderVideoPath", videoFilePath);
		intent.setClass(this, RecorderVideoActivity.class);
		startActivityForResult(intent, 100);
	}
	
	/**
	 * At status 64 or above the sequence stays 999 and the upload uses 1000. Otherwise the third
	 * '-'-separated piece of the URL's file name supplies it: '/a-b-3.mp4' splits into '/a', 'b',
	 * '3.mp4', giving 3 and an upload sequence of 4.
	 */
	public void uploadVideo(View v) {
		int seq = 999;
		if(authStatus < 64){
			if(videoUrl == null || videoUrl.isEmpty()){
				AppUtils.showToast(this, "当前无视频可以上传"); 
				return;
			}
			//从视频地址的文件名中取出序号
			int temp = videoUrl.lastIndexOf("/");
			String[] arr = videoUrl.substring(temp).split("-");
			try {
				seq = Integer.parseInt(arr[2].substring(0, arr[2].indexOf(".")));
			} catch (Exception e) {
				// A piece with no dot makes substring(0, -1) throw, so the whole piece is parsed
				// instead; if that also fails, the exception leaves this method.
				seq = Integer.parseInt(arr[2]);
			} 
		}
		UploadFile[] files = { new UploadFile(new File(videoFilePath), seq+1, false)};
		// The single file and its sequence go to an UploadTask on a background thread, which is
		// given uploadHandler.
		new Thread(new UploadTask(uploadHandler, files, 3)).start();
		progressDialog = AppUtils.createLoadingDialog(this, new String[]{"视频上传中,请稍后..."});
		progressDialog.show();
	}
	
	/**
	 * Sets the shared isVideoAuthen flag, returns result code 12 to the caller and closes with a
	 * fade transition.
	 */
	final void onUploadSuccess() {
		AppUtils.showToast(this, "视频上传成功，时间超市将对其进行审核，请耐心等候"); 
		MyAppFragment.isVideoAuthen = true;
		setResult(12);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	/**
	 * Thresholds are tested from the highest down: 64 and above means nothing uploaded, 8–63
	 * rejected with the reason from commit, 4–7 approved, 2–3 under review, below 2 no change.
	 * Status 10, for example, shows the rejection.
	 */
	protected void showAuthStatus(JSONObject json) throws JSONException {
		authStatus = json.getInt("status");
		if(authStatus >= 64){
			AppUtils.showToast(this, "您还未上传认证视频，赶紧上传吧"); 
			ImageView uploadIv = (ImageView) findViewById(R.id.iv_upload);
			TextView uploadTv = (TextView) findViewById(R.id.tv_upload);
			uploadIv.setBackgroundResource(R.drawable.videoauthen_upload_yes);
			uploadTv.setTextColor(getResources().getColor(R.color.publish_input_p));
		}else if(authStatus >= 8){
			AppUtils.showToast(this, "您上传的认证视频未通过审核，请重新上传~"); 
			ImageView checkedIv = (ImageView) findViewById(R.id.iv_checked);
			TextView checkedTv = (TextView) findViewById(R.id.tv_checked);
			checkedIv.setBackgroundResource(R.drawable.videoauthen_checked_failed);
			checkedTv.setTextColor(getResources().getColor(R.color.tv_videoauthen_failed));
			checkedTv.setText("审核失败");
			LinearLayout ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
			ll_reason.setVisibility(View.VISIBLE);
			TextView  tv_reason= (TextView) ll_reason.findViewById(R.id.tv_reason);
			tv_reason.setText("失败理由：" + json.getString("commit"));
		}else if(authStatus >= 4){
			AppUtils.showToast(this, "已通过审核"); 
			ImageView markIv = (ImageView) findViewById(R.id.iv_mark);
			ImageView checkedIv = (ImageView) findViewById(R.id.iv_checked);
			TextView checkedTv = (TextView) findViewById(R.id.tv_checked);
			markIv.setVisibility(View.VISIBLE);
			checkedIv.setBackgroundResource(R.drawable.videoauthen_checked_yes);
			checkedTv.setTextColor(getResources().getColor(R.color.publish_input_p));
		}else if(authStatus >= 2){
			AppUtils.showToast(this, "视频审核中，请耐心等候~");
			ImageView iv_wait = (ImageView) findViewById(R.id.iv_wait);
			TextView tv_wait = (TextView) findViewById(R.id.tv_wait);
			iv_wait.setBackgroundResource(R.drawable.videoauthen_wait_yes);
			tv_wait.setTextColor(getResources().getColor(R.color.publish_input_p));
		}
		// A missing or null url skips playback.
		if(!json.isNull("url")){
			videoUrl = json.getString("url");
			downloadVideo(videoUrl);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 100){
				// The result intent must carry a uri extra; the media store row supplies the file
				// path and the duration in milliseconds, and only the path is used further.
				Uri uri = data.getParcelableExtra("uri");
				// This local variable shadows the field, so the recorded path is used only for
				// playback while the field still points to authen.mp4.
				String videoFilePath = null;
				String[] proj = {
							MediaStore.Images.Media.DATA,
							MediaStore.Video.VideoColumns.DURATION };
				Cursor cursor = getContentResolver().query(uri, proj, null, null,
							null); // 资源游标
				if (cursor.moveToFirst()) {
					int currentColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					videoFilePath = cursor.getString(currentColumnIndex);
					// 时长, 单位（毫秒）
					int durationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
					int duration = cursor.getInt(durationColumnIndex);
					System.out.println("duration:" + duration);
				}
				if (cursor != null) {
					cursor.close();
				}
				// Plays the recording and only now reveals the upload button.
				playLocalVideo(videoFilePath);
				uploadButton.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back button is handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_authen);
		// init runs before the request so views and the video directory exist when the status
		// reply arrives.
		init();
		requestAuthStatus();
	}
}
