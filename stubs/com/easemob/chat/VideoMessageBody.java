// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
	String localThumb, thumbnailUrl;
	private final int length;

	/** localThumb: path of a picture of the video; length in seconds. */
	public VideoMessageBody(File video, String localThumb, int length) {
		super(video);
		this.localThumb = localThumb;
		this.length = length;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public int getLength() {
		return length;
	}
}
