/*
 * Collapses the chat input extras on any touch: hides the keyboard and the expression, add and
 * more-functions panels, and swaps send back to mic.
 */
package com.example.timemarket.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatTouchListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.expressionContainer.setVisibility(View.GONE);
		activity.micButton.setVisibility(View.VISIBLE);
		activity.sendButton.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.moreFunctionPanel.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}

}
