// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

public interface OnMessageNotifyListener {
	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	/** 0 = the app's icon. */
	int onSetSmallIcon(EMMessage message);

	String onSetNotificationTitle(EMMessage message);
}
