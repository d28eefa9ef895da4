package com.example.timemarket.fragment;

import android.app.Activity;

import com.easemob.EMCallBack;

/**
 * The chat SDK has loaded the conversations (called off the UI thread): the list is redrawn on the
 * UI thread.
 */
class ConversationsLoadedListener implements EMCallBack {
	final ConversationHistoryFragment fragment;

	ConversationsLoadedListener(ConversationHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		Activity activity = fragment.getActivity();
		// getActivity() is null once the fragment is detached, and then the redraw is skipped.
		if (activity != null)
			activity.runOnUiThread(fragment::refreshConversations);
	}

	/**
	 * Failures and progress are ignored, so the list keeps what it already shows.
	 */
	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
