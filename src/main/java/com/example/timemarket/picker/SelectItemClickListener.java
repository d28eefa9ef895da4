/*
 * Click handler for one checkable item in a multi-select list. It flips the item's flag in the
 * shared array and its check mark, but refuses to select once selectLimit items are flagged.
 */
package com.example.timemarket.picker;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class SelectItemClickListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final int[] selectedArray;
	private final int index;
	private final int selectLimit;
	private final ImageView im;

	SelectItemClickListener(WheelPickerBuilder owner, int[] selectedArray,
			int index, int selectLimit, ImageView im) {
		this.owner = owner;
		this.selectedArray = selectedArray;
		this.index = index;
		this.selectLimit = selectLimit;
		this.im = im;
	}

	private int countSelected(int[] selectedArray) {
		int count = 0;
		for (int i = 0; i < selectedArray.length; i++)
			if (selectedArray[i] == 1) {
				count++;
			}
		Log.d("selectedNum", count + "");
		return count;
	}

	@Override
	public void onClick(View arg0) {
		if (selectedArray[index] == 0) {
			// At the limit the click is ignored silently, while deselecting is always allowed. For
			// example, with a limit of 3 and three flags set, a fourth item stays unchecked.
			if (countSelected(selectedArray) < selectLimit) {
				im.setVisibility(View.VISIBLE);
				selectedArray[index] = 1;
			}
		} else {
			im.setVisibility(View.GONE);
			selectedArray[index] = 0;
		}
	}
}
