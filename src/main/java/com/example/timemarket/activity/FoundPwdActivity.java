/*
 * First step of password recovery: the user enters a mobile number, requests an SMS code and types
 * it back. requestSms posts the number with the forget flag to the getsms action, shows a loading
 * dialog and starts a 60-second countdown driven by a Timer. readCheckCode stores the code from
 * the server's response. verifyAndNext compares the typed code against it before opening
 * PwdResetActivity with the number and code. The registration layout is reused with its agreement
 * texts hidden.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.EncryptUtil;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundPwdActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	Button nextButton;
	Button obtainButton;
	private ImageButton backButton;
	EditText mobileEdit;
	private EditText codeEdit;
	Dialog loadingDialog;
	/**
	 * Holds the code from the server's response. It is null until readCheckCode runs, so
	 * verifyAndNext rejects every entry before then.
	 */
	String checkCode;

	private Handler smsHandler = new FoundPwdHandler(this);

	int countdown = 60;

	Handler countdownHandler = new FoundPwdCountdownHandler(this);

	private void initialize() {
		findViews();
	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("找回密码");
		nextButton = (Button) findViewById(R.id.btn_next);
		obtainButton = (Button) findViewById(R.id.btn_obtain);
		// The obtain button starts disabled. The watchers added to both edits below are what react
		// to typed text.
		obtainButton.setEnabled(false);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		nextButton.setOnClickListener(this);
		obtainButton.setEnabled(false);
		nextButton.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.btn_login_p));
		backButton.setOnClickListener(this);
		obtainButton.setOnClickListener(this);

		mobileEdit.addTextChangedListener(new FoundPwdPhoneWatcher(this));
		codeEdit.addTextChangedListener(new FoundPwdPhoneWatcher(this));

		TextView agreeText = (TextView) findViewById(R.id.tv_agree);
		TextView termsText = (TextView) findViewById(R.id.tv_terms);
		agreeText.setVisibility(View.INVISIBLE);
		termsText.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_one);
		initialize();
	}

	private void requestSms() {
		JSONObject send = new JSONObject();
		try {
			String mobile = mobileEdit.getText().toString();
			send.put("telephone", mobile);
			// The token is computed by EncryptUtil.encrypt from a fixed prefix joined to the
			// mobile number, and is sent with forget set to 1.
			send.put("token", EncryptUtil.encrypt("secret" + mobile));
			send.put("forget", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new RequestTask(smsHandler, send, "getsms")).start();
		loadingDialog = AppUtils.createLoadingDialog(FoundPwdActivity.this, new String[0]);
		loadingDialog.show();
		// The countdown starts as soon as the request is sent, whatever the response turns out to
		// be.
		startCountdown();
	}

	protected void readCheckCode(JSONObject data) throws JSONException {
		checkCode = data.getString("checkcode");

	}

	private void verifyAndNext() {
		String mobile = mobileEdit.getText().toString();
		String enteredCode = codeEdit.getText().toString();
		// Accepts 11 digits that start with 1 and have 3, 4, 5, 8 or 9 as the second digit. For
		// example, 13912345678 passes and 12012345678 fails.
		if (mobile.matches("^1[34589]\\d{9}$")) {
			// String.equals with a null checkCode returns false, so this branch needs a stored
			// server code.
			if (enteredCode.equals(checkCode)) {
				Intent data = new Intent(FoundPwdActivity.this,
						PwdResetActivity.class);
				data.putExtra("telephone", mobileEdit.getText().toString());
				data.putExtra("checkcode", checkCode);
				startActivity(data);
				finish();
				overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			} else {
				AppUtils
						.showToast(FoundPwdActivity.this,
								"验证码有误");
			}
		} else {
			AppUtils.showToast(FoundPwdActivity.this,
					"请输入正确的手机号码");
		}
	}

	public void startCountdown() {
		// Resets to 60 on every request and makes obtain unclickable while the timer runs.
		countdown = 60;
		obtainButton.setClickable(false);
		final Timer timer = new Timer();
		// CountdownTask runs at once and then every 1000 ms. It receives the timer, so the task
		// can reach its own Timer.
		timer.schedule(new CountdownTask(this,timer), 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				startActivity(new Intent(FoundPwdActivity.this,
						LoginActivity.class));
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				break;
			case R.id.btn_obtain:
				requestSms();
				break;
			case R.id.btn_next:
				verifyAndNext();
				break;
		}
	}
}
