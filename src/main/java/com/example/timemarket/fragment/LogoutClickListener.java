package com.example.timemarket.fragment;

import android.content.DialogInterface;

import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog button handler that sends a logout request off the UI thread; the response goes to the
 * fragment's logoutHandler.
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
	final MyAppFragment fragment;

	LogoutClickListener(MyAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
	    	JSONObject object = new JSONObject();
	    	object.put("logout", "1");
			new Thread(new RequestTask(fragment.logoutHandler, object, "logout")).start();
	    }catch(JSONException e){
			e.printStackTrace();
	    }
	}

}
