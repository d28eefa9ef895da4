package com.example.timemarket.bidding;

import android.util.Log;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

/**
 * Sends a "delsell" request for one product and records its row position on the adapter, so the
 * reply handler knows which row to remove.
 */
class DeleteClickListener2 implements View.OnClickListener {
	final SellTimeAdapter adapter;
	DeleteClickListener2(SellTimeAdapter adapter,int productid,int position)
	{
		this.adapter=adapter;
		productid_=productid;
		position_=position;
	}
	private final int productid_;
	private final int position_;

	@Override
	public void onClick(View v) {
		try {
			JSONObject requestpcp = new JSONObject();
			requestpcp.put("productid", new StringBuilder(String.valueOf(productid_))
				.toString());
			// The position must be stored before the thread starts, since the reply handler reads
			// it when the response arrives.
			adapter.position2 = position_;
			Log.d("position",new StringBuilder(String.valueOf(adapter.position2)).toString());
			RequestTask task = new RequestTask(
				adapter.deleteHandler, requestpcp,
				"delsell");
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(adapter.context, "请求删除失败");
		}
	}

}
