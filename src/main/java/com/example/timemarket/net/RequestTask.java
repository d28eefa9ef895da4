/*
 * Runs one JSON request on a worker thread and reports the outcome to a Handler as a Message whose
 * what code classifies it. fetchData sends a GET through ServerRequest for reqUserPorducts and a
 * POST for every other action. run then checks the reply's keys to pick the code. The finally
 * block sends one message per run.
 */
package com.example.timemarket.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask implements Runnable {
	/** 发送数据 */
	private JSONObject requestData;
	private Handler handler;
	/** 发送消息类型 Action */
	String action;

	public RequestTask(Handler handler, JSONObject request, String action) {
		this.handler = handler;
		this.requestData = request;
		this.action = action;
	}
	
	/**
	 * 获取Json数据，reqUserPorducts 使用 getRequest，其余使用 postRequest
	 */
	private JSONObject fetchData(String action) throws IOException {
		if("reqUserPorducts".equals(action))
			return ServerRequest.getRequest(this.requestData, action);
		else
			return ServerRequest.postRequest(this.requestData, action);
	}

	@Override
	public void run() {
		JSONObject jsonData = null;
		Bundle bundle = new Bundle();
		Message msg = new Message();
		try {
			jsonData = fetchData(action);
			if (jsonData != null) {
				try {
					// A reply with a nulldata key gives -1. When the key is absent, getString
					// throws JSONException and control moves to the next check.
					Log.e("nulldata", jsonData.getString("nulldata"));
					msg.what = -1;
				} catch (JSONException e) { // 没有nulldata时执行catch块语句
					try {
						// A sendfail key gives 0, with its text stored under "sendfail". Without
						// it, the whole reply goes under "data" with what set to 1.
						bundle.putString("sendfail",
								jsonData.getString("sendfail"));
						msg.what = 0;
					} catch (JSONException e1) {// 没有sendfail时直接返回jsonData
						bundle.putString("data", jsonData.toString());
						msg.setData(bundle);
						msg.what = 1;
					}
				}
			} else {
				Log.e("jdNull", "jsonData为空");
				msg.what = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("connException", "连接服务器失败,请检查网络");
			// Any exception from the request, such as an IOException, gives -3; a null reply gave
			// -2 above.
			msg.what = -3;
		} finally {
			// The bundle is attached for every code, but only codes 0 and 1 put entries in it.
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
