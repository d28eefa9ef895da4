package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

/**
 * Reports the save result of SavePicThread and closes the popup either way.
 */
class SavePicHandler extends Handler {
	final SavePicPopupWindow activity;

	SavePicHandler(SavePicPopupWindow activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// msg.obj is the saved path set by SavePicThread.
			AppUtils.showToast(activity, "图片已保存到" + msg.obj);
		} else {
			AppUtils.showToast(activity, "图片保存失败");
		}
		// The popup is finished in both branches, whether or not the save worked.
		activity.finish();
	}
}
