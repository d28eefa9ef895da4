/*
 * When the image scan's message 1 arrives, this turns the activity's folder map into a grid
 * adapter, on the thread whose looper it was built on.
 */
package com.example.imagescan;

import android.os.Handler;
import android.os.Message;

class GridLoadHandler extends Handler
{
	final MainActivity activity;

	GridLoadHandler(final MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		// ImageScanTask sends this only after the map is filled and the cursor closed, so the
		// group list comes from a complete scan; any other code is ignored.
		case 1:
			activity.progressDialog.dismiss();//dimiss dialog
			activity.groupList = activity.buildGroupList(activity.groupMap);
			activity.adapter = new GroupAdapter(activity, activity.groupList,
					activity.gridView);
			activity.gridView.setAdapter(activity.adapter);
			break;
		}
	}
}
