/*
 * Keeps the activity's obtain button enabled only while mobileInput holds an 11-digit number
 * starting 13, 14, 15, 18 or 19.
 */
package com.example.timemarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterOneObtainWatcher implements TextWatcher {
	final RegisterOneActivity activity;

	RegisterOneObtainWatcher(RegisterOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks the whole field rather than the edit s, so 13812345678 enables the button and
		// 12812345678 disables it.
		activity.obtainButton.setEnabled(activity.mobileInput.getText().toString().matches("^1[34589]\\d{9}$"));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
