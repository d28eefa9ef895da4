/*
 * Opens PersonalLabelActivity with the current selfLabel as the "personalLabel" extra. The result
 * comes back under request code 13.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;

class PersonalLabelClickListener implements View.OnClickListener{
	final UserInfoUpdateActivity activity;
	PersonalLabelClickListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent labelIntent = new Intent(activity,PersonalLabelActivity.class);
		labelIntent.putExtra("personalLabel", activity.selfLabel);
		activity.startActivityForResult(labelIntent, 13);
	}
}
