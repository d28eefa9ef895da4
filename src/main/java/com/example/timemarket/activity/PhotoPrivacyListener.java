/*
 * Sends the photo privacy choice on each change of its radio group: show-all when the all button
 * is checked, and hidden otherwise.
 */
package com.example.timemarket.activity;

import android.util.Log;
import android.widget.RadioGroup;

import com.example.timemarket.R;

class PhotoPrivacyListener implements RadioGroup.OnCheckedChangeListener {
	final PrivacySettingActivity activity;

	PhotoPrivacyListener(PrivacySettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("PrivacySettingActivity", checkedId + "");
		// The group's checked button is read instead of checkedId, which is only logged. The first
		// argument, 0, goes with both photo values.
		if (group.getCheckedRadioButtonId() == R.id.rb_photo_all)
			activity.sendPrivacySetting(0, "ACCESS_IMAGE_SHOW_ALL");
		else
			activity.sendPrivacySetting(0, "ACCESS_IMAGE_HIDDEN");
	}
}
