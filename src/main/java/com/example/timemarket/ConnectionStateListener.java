/*
 * Listens to chat connection changes and reacts only to a disconnect whose error text mentions a
 * conflict, by opening MainActivity with a conflict flag.
 */
package com.example.timemarket;

import android.content.Intent;

import com.easemob.chat.ConnectionListener;
import com.example.timemarket.activity.MainActivity;

class ConnectionStateListener implements ConnectionListener
{
	final MyApplication application;

	ConnectionStateListener(final MyApplication application)
	{
		this.application = application;
	}

	@Override
	public void onConnected()
	{
	}

	@Override
	public void onConnecting(String message)
	{
	}

	@Override
	public void onDisConnected(String errorString)
	{
		// A null error text or one without "conflict" is ignored.
		if (errorString != null && errorString.contains("conflict"))
		{
			Intent intent = new Intent(MyApplication.appContext, MainActivity.class);
			// The activity is started from the application rather than from an activity, which
			// requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("conflict", true);
			application.startActivity(intent);
		}
	}

	@Override
	public void onReConnected()
	{
	}

	@Override
	public void onReConnecting()
	{
	}
}
