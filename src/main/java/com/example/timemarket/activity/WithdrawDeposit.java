/*
 * Withdrawal screen. onCreate binds the views, fills in and locks any saved payout account, and
 * reads the balance passed in the intent. The request button validates the account and then the
 * amount. It either sends a "deposit" request on a new thread behind a loading dialog, or, for
 * balances under 100, offers to withdraw everything. RequestTask is given WithdrawHandler, and
 * onWithdrawResponse turns a reply's error code into a toast.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.ErrorMessages;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 * 
 */
public class WithdrawDeposit extends Activity implements OnClickListener {

	/**
	 * Created with the activity and passed to every RequestTask this screen starts.
	 */
	private Handler handler = new WithdrawHandler(this);

	private EditText priceEdit;
	private EditText accountEdit;
	private Button withdrawButton;
	private ImageButton backButton;

	/**
	 * Taken from the intent's "balance" double extra, 0.00 when absent, and compared to the
	 * whole-number amount without rounding.
	 */
	double balance;
	/**
	 * Stored account from the "myinfo" preferences. When it is non-empty, the field is locked and
	 * the typed account must equal it.
	 */
	String alipayAccount;

	/**
	 * Set from the price field before the limit checks, so it also holds amounts that are then
	 * refused.
	 */
	int amount;
	/**
	 * A new dialog is created and shown for each request sent. It is package-visible, unlike the
	 * views.
	 */
	Dialog progressDialog;

	private void init() {
		// bindViews has to run first because loadSavedAccount writes into accountEdit.
		bindViews();

		loadSavedAccount();
	}

	/**
	 * Builds the body from the account field as currently typed and the amount as a string. It
	 * then starts a RequestTask for "deposit" on a new thread and shows a loading dialog. A
	 * JSONException while filling the map is only logged, and the request is still sent.
	 */
	void sendWithdrawRequest(int amount) {
		JSONObject map = new JSONObject();
		try {
			map.put("alipay", accountEdit.getText().toString().trim());
			map.put("money", amount + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new RequestTask(handler, map, "deposit")).start();
		progressDialog = AppUtils.createLoadingDialog(WithdrawDeposit.this);
		progressDialog.show();
	}

	/**
	 * 读取缓存，检查账户是否可修改
	 */
	private void loadSavedAccount() {
		// When a saved account exists, the field is filled and locked so it cannot be changed.
		SharedPreferences acPreferences = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		alipayAccount = acPreferences.getString("alipayAccount", "");
		if (!alipayAccount.isEmpty()) {
			accountEdit.setText(alipayAccount);
			accountEdit.setEnabled(false);
		}
		// The balance is loaded here as well, so validation depends on init having run before any
		// click.
		balance = getIntent().getDoubleExtra("balance", 0.00);
	}

	private void initListeners() {

	}

	private void bindViews() {
		withdrawButton = (Button) findViewById(R.id.btn_request_withdraw);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		accountEdit = (EditText) findViewById(R.id.edit_alipay_account);
		priceEdit = (EditText) findViewById(R.id.edit_price);

		withdrawButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty account,
	 * account differing from the saved one, empty amount, amount over the balance, then the 100
	 * and 1000 limits.
	 */
	private void validateAndWithdraw() {
		String account = accountEdit.getText().toString().trim();
		if (account.isEmpty()) {
			AppUtils.showToast(WithdrawDeposit.this, "\u8bf7\u8f93\u5165\u652f\u4ed8\u5b9d\u8d26\u53f7");
			return;
		} else if (!alipayAccount.isEmpty() && !alipayAccount.equals(account)) {
			AppUtils.showToast(WithdrawDeposit.this, "\u4e0e\u60a8\u5145\u503c\u65f6\u8f93\u5165\u7684\u652f\u4ed8\u5b9d\u8d26\u6237\u4e0d\u540c\uff0c\u8bf7\u6838\u5b9e");
			return;
		}
		String priceStr = priceEdit.getText().toString().trim();
		if (priceStr.isEmpty()) {
			AppUtils.showToast(WithdrawDeposit.this, "\u8bf7\u8f93\u5165\u63d0\u73b0\u91d1\u989d");
			return;
		} else {
			amount = Integer.parseInt(priceStr);
		}

		// For example, with balance 250.5 an amount of 80 passes this check but fails the next
		// one, since the balance is at least 100 and the amount is under 100. An amount of 300
		// goes on to the 1000 cap and is sent.
		if (amount > balance) {
			AppUtils.showToast(WithdrawDeposit.this, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u53ef\u7528\u4f59\u989d\u4e0d\u8db3");
			return;
		} else if (balance >= 100 && amount < 100) {
			AppUtils.showToast(WithdrawDeposit.this, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u63d0\u73b0\u7684\u91d1\u989d\u5fc5\u987b\u5927\u4e8e100\u5143");
			return;
		} else if (balance < 100) {
			showWithdrawAllDialog();
		} else if (amount > 1000) {
			AppUtils.showToast(WithdrawDeposit.this, "\u63d0\u73b0\u91d1\u989d\u4e0d\u80fd\u5927\u4e8e1000\u5143");
			return;
		} else {
			sendWithdrawRequest(amount);
		}
	}

	private void showWithdrawAllDialog() {
		Builder builder = new Builder(WithdrawDeposit.this);
		builder.setMessage("\u60a8\u5f53\u524d\u7684\u53ef\u7528\u4f59\u989d\u5c11\u4e8e100\u5143\uff0c\u53ea\u80fd\u5168\u90e8\u63d0\u53d6\u3002\u662f\u5426\u63d0\u53d6\u53ef\u7528\u4f59\u989d\uff1f")
				.setPositiveButton("\u5168\u90e8\u63d0\u53d6", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (balance > 0) {
							// The cast drops the fraction, so a balance of 57.80 sends 57. A
							// balance of 0 sends no request.
							sendWithdrawRequest((int) balance);
						}
					}
				}).setNegativeButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 处理请求返回的响应
	 * 
	 * @param response
	 * @throws JSONException
	 */
	protected void onWithdrawResponse(JSONObject response) throws JSONException {
		// Error code 0 shows a fixed success toast, and any other code shows the text
		// ErrorMessages maps it to. An IOException from that lookup is only logged, while a
		// missing "error" key throws JSONException to the caller.
		try {
			int errorCode = response.getInt("error");
			if (errorCode == 0) {
				AppUtils.showToast(WithdrawDeposit.this, "\u63d0\u73b0\u6210\u529f\uff01");
			} else {
				AppUtils.showToast(WithdrawDeposit.this, ErrorMessages.getMessage(errorCode));
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_request_withdraw:
			validateAndWithdraw();
			break;
		case R.id.ib_back:
			// With no break, finish() falls into default, which only breaks.
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdraw_deposit);
		// init comes after setContentView so that findViewById can resolve the layout's views.
		init();
		initListeners();
	}

}
