// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

/** Settings for the new-message notification shown while the app is in the background. */
public class EMChatOptions {
	boolean notify = true, sound = true, vibrate = true, useSpeaker = true;
	OnNotificationClickListener clickListener;
	OnMessageNotifyListener notifyText;

	public void setNotifyBySoundAndVibrate(boolean notify) {
		this.notify = notify;
	}

	public void setNoticeBySound(boolean sound) {
		this.sound = sound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}

	/** For voice playback: loudspeaker rather than earpiece. */
	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyText = listener;
	}
}
