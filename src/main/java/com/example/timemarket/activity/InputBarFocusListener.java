/*
 * Swaps the chat input bar's background between its active and normal drawables as the watched
 * view gains or loses focus.
 */
package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.R;

class InputBarFocusListener implements View.OnFocusChangeListener {
	final ChatActivity activity;

	InputBarFocusListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_active);
		} else {
			activity.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);
		}
	}

}
