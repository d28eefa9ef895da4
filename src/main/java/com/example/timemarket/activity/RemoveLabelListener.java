package com.example.timemarket.activity;

import android.view.View;
import android.widget.TextView;

import com.example.timemarket.data.LabelData;

class RemoveLabelListener implements View.OnClickListener {
	final PersonalLabelActivity activity;
	private final TextView labelView;
	private final View tagView;

	RemoveLabelListener(PersonalLabelActivity labelActivity, TextView tv, View view) {
		activity = labelActivity;
		labelView = tv;
		tagView = view;
	}

	@Override
	public void onClick(View v) {
		// If the text is not in LabelData.labels, the index stays at 0.
		String label = labelView.getText().toString();
		int index = 0;
		for (int i = 0; i < LabelData.labels.length; i++) {
			if (label.equals(LabelData.labels[i]))
				index = i;
		}
		// personalLabel is a comma-separated list of indexes. Matching ",index," between commas
		// removes only that entry, so removing 1 leaves "11".
		activity.personalLabel = ("," + activity.personalLabel + ",").replace("," + index + ",", ",").replace(",,", ",");
		// The leading comma added above is dropped.
		if (activity.personalLabel.length() > 0 && activity.personalLabel.charAt(0) == ',')
			activity.personalLabel = activity.personalLabel.substring(1);
		activity.selectedLayout.removeView(tagView);
		activity.labelCount--;
	}
}
