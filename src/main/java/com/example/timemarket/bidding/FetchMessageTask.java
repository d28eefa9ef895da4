/*
 * Fetches a video message again in the background, then calls notifyDataSetChanged on the task's
 * adapter on the UI thread so the rows redraw.
 */
package com.example.timemarket.bidding;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask {
	final VideoThumbnailLoadTask task;

	FetchMessageTask(VideoThumbnailLoadTask task) {
		super();
		this.task = task;
	}

	protected Void fetchMessageInBackground(Void[] params) {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
		return null;
	}

	protected void refreshAdapter(Void result) {
		task.adapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// VideoThumbnailLoadTask executes this with an empty Void array, so the cast holds.
		return fetchMessageInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		refreshAdapter((Void) result);
	}
}
