package com.example.timemarket.bidding;

import android.util.Log;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

/**
 * Sends a "delsell" request for one product with a reply handler of its own that holds the tapped
 * row, so the reply removes that row even when other deletes are in flight.
 */
class DeleteSellClickListener implements View.OnClickListener {
	final SellTimeAdapter adapter;
	/**
	 * productid goes into the request. position picks the row's object when the button is tapped.
	 */
	DeleteSellClickListener(SellTimeAdapter adapter,int productid,int position)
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
			Log.d("position",new StringBuilder(String.valueOf(position_)).toString());
			// The row object is taken at tap time, so the reply removes that object even if
			// positions have shifted. An out-of-range position throws here and ends in the failure
			// toast.
			RequestTask task = new RequestTask(
				new DeleteSellResultHandler(adapter, adapter.lists.get(position_)), requestpcp,
				"delsell");
			// The request runs on its own thread. The handler was created on this thread, so its
			// reply is handled here.
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(adapter.context, "请求删除失败");
		}
	}

}
