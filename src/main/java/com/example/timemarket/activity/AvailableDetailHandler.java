/*
 * Handles a detail-list network reply for DetailActivity. It first shows the list and hides the
 * progress bar. For what == 1 it parses the "data" string from the message bundle as JSON, and
 * hands it to onDataLoaded as list type 3 when "error" is 0. Otherwise it toasts the text
 * ErrorMessages maps from the code.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class AvailableDetailHandler extends Handler {

	private final DetailActivity activity;

	AvailableDetailHandler(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 首先取消 进度条
		activity.listView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			try {
				JSONObject objData = new JSONObject(data.getString("data"));
				int errorCode = objData.getInt("error");
				if (errorCode == 0) {
					activity.onDataLoaded(objData, 3);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				// Any exception from parsing or from onDataLoaded shows a fixed toast and closes
				// the activity.
				AppUtils.showToast(activity, "\u62b1\u6b49\uff0c\u8fd4\u56de\u6570\u636e\u5904\u7406\u5f02\u5e38");
				e.printStackTrace();
				activity.finish();
			}
			break;
		// Any what other than 1 means the network call failed. Only a toast is shown and the
		// activity stays open.
		default:
			// 访问网络失败
			AppUtils.showToast(activity, "\u7f51\u7edc\u4e0d\u592a\u597d\u54e6\uff0c\u8bf7\u68c0\u67e5~");
			break;
		}
	}

}
