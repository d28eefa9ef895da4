/*
 * Handles a detail-list reply for DetailActivity. It shows the list and hides the progress bar
 * before anything else. For what == 1 it parses the bundle's "data" JSON and calls onDataLoaded
 * with list type 0 when "error" is 0, or toasts the mapped error.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class BiddingDetailHandler extends Handler {

	private final DetailActivity activity;

	BiddingDetailHandler(DetailActivity activity) {
		this.activity = activity;
	}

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
					activity.onDataLoaded(objData, 0);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				// Unlike AvailableDetailHandler, a failure here closes the activity without
				// showing a toast first.
				e.printStackTrace();
				activity.finish();
			}
			break;
		default:
			// 访问网络失败
			AppUtils.showToast(activity, "\u7f51\u7edc\u4e0d\u592a\u597d\u54e6\uff0c\u8bf7\u68c0\u67e5~");
			break;
		}
	}

}
