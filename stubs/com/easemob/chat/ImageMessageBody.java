// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File image) {
		super(image);
	}
}
