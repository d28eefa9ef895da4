/*
 * On click, marks the chat input bar active and collapses the expression, add and more-functions
 * panels, showing the mic button in place of send.
 */
package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.R;

class ShowInputBarListener implements View.OnClickListener {
	final ChatActivity activity;

	ShowInputBarListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(View v) {
		// Unlike ChatTouchListener, this leaves the keyboard as it is.
		activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		activity.expressionContainer.setVisibility(View.GONE);
		activity.micButton.setVisibility(View.VISIBLE);
		activity.sendButton.setVisibility(View.INVISIBLE);
		activity.addPanel.setVisibility(View.GONE);
		activity.moreFunctionPanel.setVisibility(View.GONE);

	}

}
