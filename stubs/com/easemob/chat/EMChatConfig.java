// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.io.File;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();
	/**
	 * Fixed here; the SDK reads the app key from the manifest.
	 */
	public String APPKEY = "timemarket";

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** The chat server keeps sent files here; relative download URLs resolve against it. */
	public String getStorageUrl() {
		return "file:" + storageDir().getAbsolutePath() + "/";
	}

	File storageDir() {
		return new File(EMChat.getInstance().context.getCacheDir(), "chatserver");
	}
}
