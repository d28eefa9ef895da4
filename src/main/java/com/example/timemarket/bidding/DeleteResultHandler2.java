package com.example.timemarket.bidding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * Handles the "delsell" reply. On error 0 it removes the pending row from the list and clears the
 * pending position.
 */
class DeleteResultHandler2 extends Handler {
	final SellTimeAdapter adapter;
	DeleteResultHandler2(SellTimeAdapter adapter)
	{
		this.adapter=adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject response = new JSONObject((String) data.getString("data"));
				int err = response.getInt("error");
				switch (err) {  			
					case 0:
						// The -1 check skips the removal when no delete is pending. The stored
						// index can point at a different row if the list changed after the tap.
						if (adapter.position2 != -1) {
							Log.d("delPosition", new StringBuilder(String.valueOf(adapter.position2)).toString());
							adapter.lists.remove(adapter.position2);
							adapter.notifyDataSetChanged();
							adapter.position2 = -1;
						}
						break;
					// Error 620 gets its own message asking the user to delete the next day; other
					// codes are mapped through ErrorMessages.
					case 620:
						AppUtils.showToast(adapter.context, "数据更新中，请第二天进行删除");
						break;
					default:
						AppUtils.showToast(adapter.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			AppUtils.showToast(adapter.context, "网络不太好哦，请检查~");
	}
}
