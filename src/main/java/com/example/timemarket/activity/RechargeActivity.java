package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.ErrorMessages;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge: the amount becomes a "recharge" order, the order is paid through the payment service,
 * then the server is asked every few seconds until it confirms the money arrived.
 */
public class RechargeActivity extends Activity {
	private EditText moneyEdit;
	double money;
	String tradeNo;
	Dialog progressDialog;
	private Timer pollTimer;

	Handler payHandler = new RechargePayResultHandler(this);
	Handler requestHandler = new RechargeOrderHandler(this);

	/** Asks for the state of the current order; posted by RechargePollTask. */
	Runnable queryRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject data = new JSONObject();
				data.put("tradeno", tradeNo);
				new Thread(new RequestTask(new RechargeQueryHandler(RechargeActivity.this), data, "queryRecharge")).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** Date and time to the millisecond plus the user id, so that no two orders share a number. */
	String generateTradeNo() {
		// The timestamp is always 17 digits, so the user id starts at character 18.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + LoginActivity.userId;
	}

	protected void handleOrderResponse(JSONObject result) throws JSONException {
		int error = result.getInt("error");
		if (error != 0) {
			showError(error);
			return;
		}
		new RechargeAlipayThread(this, result.getString("orderInfo")).start();
		// Cancels an earlier poll so that a repeated order never leaves two timers querying.
		if (pollTimer != null)
			pollTimer.cancel();
		pollTimer = new Timer();
		// The first query goes out 3 s after the order, then one every 3 s until paid or
		// destroyed.
		pollTimer.schedule(new RechargePollTask(this), 3000, 3000);
	}

	protected void handleQueryResponse(JSONObject result) throws JSONException {
		int error = result.getInt("error");
		if (error != 0) {
			// An error reply does not stop polling, so this toast repeats every 3 s.
			showError(error);
		} else if (result.getBoolean("paid")) {
			// Only RechargePollTask sends queries, and it is scheduled after pollTimer is
			// assigned, so this is not null.
			pollTimer.cancel();
			AppUtils.showToast(this, "充值已到账");
			finish();
		}
	}

	private void showError(int error) {
		try {
			AppUtils.showToast(this, ErrorMessages.getMessage(error));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void recharge(View v) {
		try {
			// Blank or non-numeric input becomes 0 and is rejected just below.
			money = Double.parseDouble(moneyEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			AppUtils.showToast(this, "请输入充值金额");
			return;
		}
		// This is a button handler already on the UI thread, so the runnable runs at once.
		runOnUiThread(new RechargeOrderRunnable(this));
	}

	public void finish(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		moneyEdit = (EditText) findViewById(R.id.edit_money);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops new queries once the screen is gone.
		if (pollTimer != null)
			pollTimer.cancel();
	}
}
