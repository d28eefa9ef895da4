// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

/** Called on the main thread; onDisConnected gets "conflict" when the user logged in elsewhere. */
public interface ConnectionListener {
	void onConnected();

	void onConnecting(String progress);

	void onDisConnected(String error);

	void onReConnected();

	void onReConnecting();
}
