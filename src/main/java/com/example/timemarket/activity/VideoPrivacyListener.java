/*
 * Sends the video privacy choice on each change of its radio group: show-all when the all button
 * is checked, and hidden for any other button.
 */
package com.example.timemarket.activity;

import android.util.Log;
import android.widget.RadioGroup;

import com.example.timemarket.R;

class VideoPrivacyListener implements RadioGroup.OnCheckedChangeListener {
	final PrivacySettingActivity activity;

	VideoPrivacyListener(PrivacySettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("PrivacySettingActivity", checkedId + "");
		// The first argument, 1, goes with both video values. checkedId is only logged, and the
		// group is asked for its checked button instead.
		if (group.getCheckedRadioButtonId() == R.id.rb_video_all)
			activity.sendPrivacySetting(1, "ACCESS_VIDEO_SHOW_ALL");
		else
			activity.sendPrivacySetting(1, "ACCESS_VIDEO_HIDDEN");
	}
}
