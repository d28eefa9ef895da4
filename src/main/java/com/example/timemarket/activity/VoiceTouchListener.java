/*
 * Drives press-and-hold voice recording on the chat screen's talk button. A press checks for an SD
 * card, takes the activity's wake lock, stops any voice playback, shows the recording panel and
 * starts the activity's recorder. Dragging above the button's top edge switches the hint to
 * release-to-cancel. On release the take is discarded if the finger ends above the button;
 * otherwise it is stopped and sent if it has a length. Any other action tears everything down. The
 * return value tells the view whether this listener keeps getting the gesture.
 */
package com.example.timemarket.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.example.timemarket.R;
import com.example.timemarket.utils.SdCardUtils;
import com.example.timemarket.voice.VoicePlayClickListener;

class VoiceTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    VoiceTouchListener(ChatActivity chatactivity) {
	chatActivity = chatactivity;
    }

    /**
     * 按住说话listener
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	// Returning false for a press stops the later move and up events from reaching this listener,
	// so each failure path below sets it.
	boolean flag = true;
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    if (!SdCardUtils.hasSdCard()) {
		Toast.makeText(chatActivity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT)
			.show();
		flag = false;
		break;
	    }
	    try {
		v.setPressed(true);
		// Held for the whole recording and released on up, on cancel or on failure.
		chatActivity.wakeLock.acquire();
		if (VoicePlayClickListener.isPlaying)
		    VoicePlayClickListener.currentPlayer.stopPlaying();
		chatActivity.recordingContainer.setVisibility(View.VISIBLE);
		chatActivity.recordingHint.setText(chatActivity
			.getString(R.string.move_up_to_cancel));
		chatActivity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
		chatActivity.voiceRecorder.startRecording(null, chatActivity.toChatUsername,
			chatActivity.getApplicationContext());
	    } catch (Exception exception) {
		exception.printStackTrace();
		v.setPressed(false);
		if (chatActivity.wakeLock.isHeld())
		    chatActivity.wakeLock.release();
		if (chatActivity.voiceRecorder != null)
		    chatActivity.voiceRecorder.discardRecording();
		chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
		Toast.makeText(chatActivity, R.string.recoding_fail, Toast.LENGTH_SHORT)
			.show();
		flag = false;
	    }
	    break;

	case MotionEvent.ACTION_UP:
	    v.setPressed(false);
	    chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
	    if (chatActivity.wakeLock.isHeld())
		chatActivity.wakeLock.release();
	    // Y is relative to the touched view, so a negative value means the finger was lifted above
	    // the button's top edge.
	    if (event.getY() < 0.0F) {
		// 放弃录音
		chatActivity.voiceRecorder.discardRecording();

	    } else {
		try {
		    // Only a positive length is sent, as its decimal string; zero or a negative value
		    // shows the too-short toast instead.
		    int length = chatActivity.voiceRecorder.stopRecoding();
		    if (length > 0) {
			chatActivity.sendVoice(
					chatActivity.voiceRecorder.getVoiceFilePath(),
					chatActivity.voiceRecorder
						.getVoiceFileName(chatActivity.toChatUsername),
					Integer.toString(length), false);
		    } else {
			Toast.makeText(
				chatActivity.getApplicationContext(),
				"录音时间太短", Toast.LENGTH_SHORT).show();
		    }
		} catch (Exception exception1) {
		    exception1.printStackTrace();
		    Toast.makeText(chatActivity, "发送失败，请检测服务器是否连接",
			    Toast.LENGTH_SHORT).show();
		}
	    }
	    break;

	case MotionEvent.ACTION_MOVE:
	    if (event.getY() < 0.0F) {
		chatActivity.recordingHint.setText(chatActivity
			.getString(R.string.release_to_cancel));
		chatActivity.recordingHint
			.setBackgroundResource(R.drawable.recording_text_hint_bg);
	    } else {
		chatActivity.recordingHint.setText(chatActivity
			.getString(R.string.move_up_to_cancel));
		chatActivity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
	    }
	    break;

	// Reached for ACTION_CANCEL and any other action: the same cleanup as a failed press,
	// discarding the recording when a recorder exists.
	default:
	    v.setPressed(false);
	    chatActivity.recordingContainer.setVisibility(View.INVISIBLE);
	    if (chatActivity.wakeLock.isHeld())
		chatActivity.wakeLock.release();
	    if (chatActivity.voiceRecorder != null) {
		chatActivity.voiceRecorder.discardRecording();
	    }
	    flag = false;
	    break;
	}
	return flag;

    }
}
