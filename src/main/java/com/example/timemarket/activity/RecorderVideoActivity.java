/*
 * Previews the chosen camera on a SurfaceView and records a short MP4 into the path given in the
 * extra. surfaceCreated opens and previews the camera, and surfaceDestroyed ends any recording and
 * releases it. record unlocks the camera for a MediaRecorder and starts a 10 s
 * RecorderCountDownTimer. A second press or losing the surface calls stopRecording, which relocks
 * the camera and offers to send. Sending and leaving go through confirm dialogs whose listeners do
 * the work.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;

/**
 * Records the verification video (10 s, front camera when there is one) into the
 * "recorderVideoPath" extra; sending scans the file and returns RESULT_OK with its content Uri as
 * "uri".
 */
public class RecorderVideoActivity extends Activity implements SurfaceHolder.Callback {
	TextView timerView;
	MediaRecorder recorder;
	MediaScannerConnection mediaScanner;
	String videoPath;
	private Camera camera;
	/**
	 * Stays 0, the first camera, when none faces front. With several front cameras, the last one
	 * found wins.
	 */
	private int cameraId;
	private boolean frontCamera;
	private SurfaceHolder holder;
	private Button recordButton, sendButton;
	private RecorderCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_video);
		videoPath = getIntent().getStringExtra("recorderVideoPath");
		timerView = (TextView) findViewById(R.id.tv_timer);
		recordButton = (Button) findViewById(R.id.btn_record);
		sendButton = (Button) findViewById(R.id.btn_send);
		holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
		holder.addCallback(this);
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				frontCamera = true;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open(cameraId);
			// Turns the preview by 90 degrees for portrait.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "无法打开摄像头");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The recording is stopped before the camera it uses is released.
		if (recorder != null)
			stopRecording();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The record button: starts a recording, or stops the running one. */
	public void record(View v) {
		if (recorder != null) {
			stopRecording();
			return;
		}
		if (camera == null)
			return;
		try {
			// MediaRecorder can use the camera only after unlock. Both the stop and the failure
			// paths lock it again before the app uses it.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// 640×480 at 1 Mbit/s (1024×1024 bits per second).
			recorder.setVideoSize(640, 480);
			recorder.setVideoEncodingBitRate(1024 * 1024);
			// 270 for the front camera and 90 for the back, so the saved file plays upright in
			// portrait.
			recorder.setOrientationHint(frontCamera ? 270 : 90);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(holder.getSurface());
			// MediaRecorder needs this order: sources, then format, then encoders and settings,
			// then prepare and start.
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed start frees the recorder and relocks the camera, so the next press can try
			// again.
			recorder.release();
			recorder = null;
			camera.lock();
			AppUtils.showToast(this, "录制失败，请重试");
			return;
		}
		// Send stays hidden while recording and reappears in stopRecording.
		sendButton.setVisibility(View.GONE);
		recordButton.setText("停止录制");
		// Runs 10 000 ms in total, with a tick every 1000 ms.
		countDownTimer = new RecorderCountDownTimer(this, 10000, 1000);
		countDownTimer.start();
	}

	/** Ends the recording, then offers to send it. */
	void stopRecording() {
		// countDownTimer is set whenever recorder is, since both are created together in record.
		countDownTimer.cancel();
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data and throws.
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		camera.lock();
		recordButton.setText("重新录制");
		sendButton.setVisibility(View.VISIBLE);
		new IphoneDialogBuilder(this).setMessage("录制完成，是否发送该视频？")
				.setPositiveButton("发送", new RecorderSendClickListener(this))
				.setNegativeButton("重录", null).create().show();
	}

	/** The send button: the media scanner client returns the scanned Uri and finishes. */
	public void sendVideo(View v) {
		// The scanner connects asynchronously, and RecorderMediaScannerClient carries on from
		// there. The field keeps the connection reachable while that happens.
		mediaScanner = new MediaScannerConnection(this, new RecorderMediaScannerClient(this));
		mediaScanner.connect();
	}

	@Override
	public void onBackPressed() {
		// Back asks first; "取消" keeps the screen as it is.
		new IphoneDialogBuilder(this).setMessage("确定放弃录制视频吗？")
				.setPositiveButton("确定", new RecorderExitClickListener(this))
				.setNegativeButton("取消", null).create().show();
	}
}
