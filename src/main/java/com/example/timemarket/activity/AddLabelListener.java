/*
 * Handles a tap on a candidate label in PersonalLabelActivity by adding it to the chosen labels,
 * unless eight are already chosen or it is already there.
 */
package com.example.timemarket.activity;

import android.view.View;

import com.example.timemarket.image.AppUtils;

/**
 * 点击事件，将对应的label加入到我选择的标签中
 * 
 */
class AddLabelListener implements View.OnClickListener {
	private final String label;
	final PersonalLabelActivity activity;

	AddLabelListener(PersonalLabelActivity labelActivity, String label) {
		activity = labelActivity;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		// The cap is checked first, so at eight a toast shows even for a label already chosen.
		if (activity.labelCount == 8) {
			AppUtils.showToast(activity, "最多只能选择8个标签");
		} else if (activity.isLabelSelected(label))
			return;
		else {
			activity.addLabel(label);
			activity.labelCount++;
		}

	}
}
