package com.example.timemarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.timemarket.R;

/**
 * Same rule as the first watcher: submit is clickable only while the mobile and code fields both
 * hold text.
 */
class PwdResetTextWatcherTwo implements TextWatcher {
	final PwdResetActivity activity;
	
	PwdResetTextWatcherTwo(PwdResetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are checked, not just the one that changed.
		if (activity.mobileEdit.getText().toString().length() > 0&& activity.codeEdit.getText().toString().length() > 0) {
			activity.submitButton.setClickable(true);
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
