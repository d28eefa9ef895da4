/*
 * Each voice message gets its own listener, but the static isPlaying and currentPlayer track the
 * single active player across all of them, so a new click first stops whatever is playing. Each
 * click makes a fresh MediaPlayer on the message's local file, and completion or stopPlaying
 * releases it and clears the shared state.
 */
package com.example.timemarket.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.example.timemarket.image.AppUtils;

import java.io.IOException;

/**
 * 语音消息播放: a click plays the message's voice (a second click stops it); one voice plays at a
 * time, and recording stops it through currentPlayer. A received voice counts as read once played.
 */
public class VoicePlayClickListener implements View.OnClickListener, MediaPlayer.OnCompletionListener {
	public static boolean isPlaying;
	public static VoicePlayClickListener currentPlayer;
	private final EMMessage message;
	private MediaPlayer player;

	public VoicePlayClickListener(EMMessage message) {
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Worked out before stopping, because stopPlaying clears currentPlayer; a click on the
		// message already playing only stops it.
		boolean again = isPlaying && currentPlayer.message == message;
		if (isPlaying)
			currentPlayer.stopPlaying();
		if (again)
			return;
		AudioManager audio = (AudioManager) v.getContext().getSystemService(Context.AUDIO_SERVICE);
		// Chooses speaker or earpiece from the chat options before playback starts.
		audio.setSpeakerphoneOn(EMChatManager.getInstance().getChatOptions().getUseSpeaker());
		player = new MediaPlayer();
		try {
			player.setDataSource(((VoiceMessageBody) message.getBody()).getLocalUrl());
			player.prepare();
		} catch (IOException | RuntimeException e) {
			// A missing or unreadable file releases the player and leaves the shared state alone,
			// so nothing counts as playing.
			player.release();
			AppUtils.showToast(v.getContext(), "语音播放失败");
			return;
		}
		player.setOnCompletionListener(this);
		player.start();
		isPlaying = true;
		currentPlayer = this;
		// Only a received message not yet acknowledged is marked read, and only after playback has
		// started; a failed acknowledgement leaves isAcked false, so a later play tries again.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	public void stopPlaying() {
		player.stop();
		player.release();
		isPlaying = false;
		currentPlayer = null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlaying();
	}
}
