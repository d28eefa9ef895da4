/*
 * Watches the confirm-password field of the reset screen and re-evaluates, after every change,
 * whether the submit button may be used.
 */
package com.example.timemarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.timemarket.R;

/**
 * Same rule as the password watcher: submit is clickable only while both password fields
 * hold text.
 */
class PwdResetConfirmWatcher implements TextWatcher {
	final PwdResetActivity activity;
	
	PwdResetConfirmWatcher(PwdResetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are read rather than only the edited one, so clearing either field disables
		// submit even while the other still holds text.
		if (activity.passwordEdit.getText().toString().length() > 0&& activity.confirmEdit.getText().toString().length() > 0) {
			activity.submitButton.setClickable(true);
			// btn_login_n is paired with clickable and btn_login_p with not clickable, so the look
			// always matches the state.
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_login_n));
		} else {
			activity.submitButton.setClickable(false);
			activity.submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_login_p));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
}
