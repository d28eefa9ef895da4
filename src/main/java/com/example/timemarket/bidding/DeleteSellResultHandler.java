package com.example.timemarket.bidding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * Handles the "delsell" reply of one request. On error 0 it removes that request's row from the
 * list.
 */
class DeleteSellResultHandler extends Handler {
	final SellTimeAdapter adapter;
	/**
	 * The exact list element. indexOf compares it with equals, not by position.
	 */
	private final Object row;
	DeleteSellResultHandler(SellTimeAdapter adapter,Object row)
	{
		this.adapter=adapter;
		this.row=row;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject response = new JSONObject(data.getString("data"));
				int err = response.getInt("error");
				switch (err) {  			
					case 0:
						// The row is looked up when the reply arrives, so earlier removals don't shift
						// it; -1 means it is no longer listed.
						int position = adapter.lists.indexOf(row);
						if (position != -1) {
							Log.d("delPosition", String.valueOf(position));
							adapter.lists.remove(position);
							adapter.notifyDataSetChanged();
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
				// A reply that cannot be parsed is only logged, and the user sees nothing.
				e.printStackTrace();
			}
		} else
			AppUtils.showToast(adapter.context, "网络不太好哦，请检查~");
	}
}
