/*
 * Confirm button of the publish dialog. It dismisses the dialog and sends the prepared JSON as a
 * "publish" request on a new thread, handing that thread the activity's handler. It then shows a
 * loading dialog and stores it on the activity.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

class PublishSubmitClickListener implements DialogInterface.OnClickListener{
	final PublishMytimeActivity activity;
	
	private final JSONObject jsonData;
	
	PublishSubmitClickListener(PublishMytimeActivity activity, JSONObject json){
		this.activity = activity;
		
		jsonData = json;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
       	dialog.dismiss();

    	Thread requestThread = new Thread(new RequestTask(activity.handler, jsonData, "publish"));
    	requestThread.start();

    	activity.loadingDialog = AppUtils.createLoadingDialog(activity);
    	activity.loadingDialog.show();
	}

}
