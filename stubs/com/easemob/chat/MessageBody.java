// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

public abstract class MessageBody implements Cloneable {
	MessageBody copy() {
		try {
			return (MessageBody) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
