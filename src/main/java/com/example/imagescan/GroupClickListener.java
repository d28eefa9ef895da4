/*
 * Opens ShowImageActivity for a tapped folder with that folder's image paths and the activity's
 * remind value, awaiting a result under request code 0.
 */
package com.example.imagescan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

class GroupClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	GroupClickListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id)
	{
		// The position indexes groupList, and that entry's folder name is the key into groupMap
		// for its paths.
		final List<String> data = activity.groupMap.get(activity.groupList
				.get(position).getFolderName());
		final Intent intent = new Intent(activity,
				ShowImageActivity.class);
		// This cast holds for lists made by ImageScanTask, which stores each folder's paths in an
		// ArrayList.
		intent.putStringArrayListExtra("data", (ArrayList<String>) data);
		intent.putExtra("remind", activity.remind);
		activity.startActivityForResult(intent, 0);
	}
}
