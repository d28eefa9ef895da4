/*
 * After every edit of the phone field, checks activity.mobileEdit against a mobile-number pattern.
 * It enables the get-code button and sets the next button's normal background on a match, and
 * reverses both otherwise.
 */
package com.example.timemarket.activity;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.timemarket.R;

class FoundPwdPhoneWatcher implements TextWatcher {

	private final FoundPwdActivity activity;

	FoundPwdPhoneWatcher(FoundPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		Resources res = activity.getResources();
		String input = activity.mobileEdit.getText().toString();
		// 正则匹配手机号
		if (input.matches("^1[34589]\\d{9}$")) {
			// The pattern needs exactly 11 digits: a 1, then one of 3, 4, 5, 8 or 9, then nine
			// digits. So 13800000000 matches, while 12800000000 or a 10-digit number does not.
			activity.obtainButton.setEnabled(true);
			activity.nextButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_login_n));
		} else {
			activity.obtainButton.setEnabled(false);
			activity.nextButton.setBackgroundDrawable(res.getDrawable(R.drawable.btn_login_p));
		}
	}

}
