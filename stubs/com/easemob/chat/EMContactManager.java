// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void deleteContact(String username) throws EaseMobException {
		// Local only; the SDK also deletes the friend on its server.
		EMChatManager.getInstance().contacts().remove(username);
	}
}
