// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.io.File;

/** A file kept at localUrl on this device; once sent, also at remoteUrl on the chat server. */
public abstract class FileMessageBody extends MessageBody {
	String fileName, localUrl, remoteUrl, secret;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}
}
