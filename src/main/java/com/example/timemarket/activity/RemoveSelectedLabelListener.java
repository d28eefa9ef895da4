package com.example.timemarket.activity;

import android.view.View;
import android.widget.TextView;

import com.example.timemarket.data.LabelData;

/**
 * 点击事件，将选择的label移除
 * 
 */
class RemoveSelectedLabelListener implements View.OnClickListener {
	final PersonalLabelActivity activity;
	private final TextView labelView;
	private final View tagView;

	RemoveSelectedLabelListener(PersonalLabelActivity labelActivity, TextView tv, View view) {
		activity = labelActivity;
		labelView = tv;
		tagView = view;
	}

	@Override
	public void onClick(View v) {
		// The label's position in LabelData.labels is the index stored in personalLabel, with 0 if
		// not found.
		String label = labelView.getText().toString();
		int index = 0;
		for (int i = 0; i < LabelData.labels.length; i++) {
			if (label.equals(LabelData.labels[i]))
				index = i;
		}
		// Removes the whole entry ",index," between commas, so other indexes with the same digits
		// stay.
		activity.personalLabel = ("," + activity.personalLabel + ",").replace("," + index + ",", ",").replace(",,", ",");
		// Drops the leading comma added above.
		if (activity.personalLabel.length() > 0 && activity.personalLabel.charAt(0) == ',')
			activity.personalLabel = activity.personalLabel.substring(1);
		activity.selectedLayout.removeView(tagView);
		activity.labelCount--;
	}
}
