// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's conversation with another. The chat server keeps its whole history; the messages in
 * memory are the latest ones (20 after a login) plus what loadMoreMsgFromDB brought back.
 */
public class EMConversation {
	private final String userName;
	final List<EMMessage> history = new ArrayList<>();
	private final List<EMMessage> messages = new ArrayList<>();
	int unread;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		// Always false in this stub, while the SDK also keeps group conversations, for which it
		// returns true.
		return false;
	}

	void add(EMMessage message) {
		history.add(message);
		messages.add(message);
	}

	void keepLatest(int n) {
		messages.clear();
		messages.addAll(history.subList(Math.max(0, history.size() - n), history.size()));
	}

	/** The messages in memory, oldest first; the list itself, for an adapter. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage message : history)
			if (message.getMsgId().equals(msgId))
				return message;
		return null;
	}

	public EMMessage getLastMessage() {
		return history.isEmpty() ? null : history.get(history.size() - 1);
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void resetUnreadMsgCount() {
		unread = 0;
	}

	public void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		history.remove(message);
		messages.remove(message);
	}

	/** Brings back up to n messages older than startMsgId into memory and returns them. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int n) {
		int end = history.indexOf(getMessage(startMsgId));
		List<EMMessage> older = new ArrayList<>(history.subList(Math.max(0, end - n), Math.max(0, end)));
		messages.addAll(0, older);
		return older;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int n) {
		return loadMoreMsgFromDB(startMsgId, n);
	}
}
