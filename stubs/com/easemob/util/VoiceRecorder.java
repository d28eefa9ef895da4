// Replacement for the chat SDK, written from the app's calls.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/** Records AMR voice; while recording, sends the mic level 0..6 (Message.what) to the handler every 100 ms. */
public class VoiceRecorder {
	private final Handler handler;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String appKey, String user, Context context) throws IOException {
		discardRecording();
		startTime = System.currentTimeMillis();
		file = new File(context.getFilesDir(), "voice/" + getVoiceFileName(user));
		file.getParentFile().mkdirs();
		final MediaRecorder current = new MediaRecorder();
		current.setAudioSource(MediaRecorder.AudioSource.MIC);
		current.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		current.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		current.setOutputFile(file.getPath());
		current.prepare();
		current.start();
		recorder = current;
		new Thread(() -> {
			while (true) {
				synchronized (this) {
					if (recorder != current)
						return;
					handler.sendEmptyMessage(Math.min(6, current.getMaxAmplitude() * 7 / 32768));
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		return file.getPath();
	}

	/** Returns the length in seconds; 0 (too short) deletes the file. */
	public synchronized int stopRecoding() {
		if (recorder == null)
			return 0;
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			seconds = 0;
		}
		recorder.release();
		recorder = null;
		if (seconds <= 0)
			file.delete();
		return seconds;
	}

	public synchronized void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before any sound was taken
			}
			recorder.release();
			recorder = null;
		}
		if (file != null)
			file.delete();
	}

	public String getVoiceFilePath() {
		return file.getPath();
	}

	public String getVoiceFileName(String user) {
		return user + startTime + ".amr";
	}
}
