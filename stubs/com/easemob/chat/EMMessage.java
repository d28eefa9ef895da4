// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Cloneable {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

	public enum Direct { SEND, RECEIVE }

	public enum ChatType { Chat, GroupChat }

	/** CREATE until sent; INPROGRESS while sending or fetching its file; then SUCCESS or FAIL. */
	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public Direct direct = Direct.SEND;
	public Status status = Status.CREATE;
	public boolean isAcked, isDelivered;
	public int progress;
	private final Type type;
	private String msgId = UUID.randomUUID().toString(), from, to;
	private long msgTime = System.currentTimeMillis();
	MessageBody body;
	private HashMap<String, Object> attributes = new HashMap<>();
	EMCallBack statusCallback;

	private EMMessage(Type type) {
		this.type = type;
	}

	/** A message from the logged-in user; give it a body and a receipt, then sendMessage. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.from = EMChatManager.getInstance().currentUser;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	/** Sends as another user (what that user's device would do), e.g. the service account. */
	public void setFrom(String from) {
		this.from = from;
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	/** Gets the progress and the outcome of asyncFetchMessage. */
	public void setMessageStatusCallback(EMCallBack callback) {
		statusCallback = callback;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/** There are no groups here. */
	public ChatType getChatType() {
		return ChatType.Chat;
	}

	/** The receiver's copy: same id, sender, time and attributes, a body of its own. */
	EMMessage received() {
		try {
			EMMessage m = (EMMessage) clone();
			m.direct = Direct.RECEIVE;
			m.isAcked = m.isDelivered = false;
			m.progress = 0;
			m.body = body.copy();
			m.attributes = new HashMap<>(attributes);
			m.statusCallback = null;
			return m;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
