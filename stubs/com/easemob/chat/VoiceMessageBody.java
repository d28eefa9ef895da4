// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	private final int length;

	/** length in seconds. */
	public VoiceMessageBody(File voice, int length) {
		super(voice);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
