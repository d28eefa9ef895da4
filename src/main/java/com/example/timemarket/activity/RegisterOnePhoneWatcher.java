/*
 * Enables the next button only while the phone field holds a number of the accepted mobile form,
 * swapping its background to match.
 */
package com.example.timemarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.timemarket.R;

class RegisterOnePhoneWatcher implements TextWatcher {
	final RegisterOneActivity activity;
	
	RegisterOnePhoneWatcher(RegisterOneActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Needs exactly 11 digits: a 1, then one of 3, 4, 5, 8 or 9, then nine more; 13812345678
		// passes, while 12812345678 and 1381234567 do not.
		if(activity.mobileInput.getText().toString().matches("^1[34589]\\d{9}$")){
			activity.nextButton.setClickable(true);
			activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_login_n));
		}else{
			activity.nextButton.setClickable(false);
			activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_login_p));
		}							
	}			
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
