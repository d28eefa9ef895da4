package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.avos.avoscloud.AVInstallation;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

public class RegisterSuccessActivity extends Activity implements View.OnClickListener {
	private Button completeButton;
	private Button enterButton;

	private String sha1Pwd;
	private String nickname;

	private void initialize() {
		bindViews();
		readExtras();
		registerPush();
	}

	private void readExtras() {
		Intent intent = getIntent();
		sha1Pwd = intent.getStringExtra("sha1pwd");
		nickname = intent.getStringExtra("nickname");
	}

	private void bindViews() {
		completeButton = (Button) findViewById(R.id.btn_complete);
		enterButton = (Button) findViewById(R.id.btn_enter);

		completeButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
	}

	private void registerPush() {
		try {
			AVInstallation
					.getCurrentInstallation()
					.saveInBackground(
							new RegisterSuccessSaveCallback(RegisterSuccessActivity.this));

			JSONObject params = new JSONObject();
			params.put("deviceType", "android");
			params.put("deviceToken", AVInstallation.getCurrentInstallation()
					.getInstallationId());
			Log.d("deviceToken",
					AVInstallation.getCurrentInstallation().getInstallationId());
			params.put("channels", "public|protect|private");
			new Thread(new RequestTask(new Handler(), params, "push")).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete: {
			Intent intent = new Intent(this, UserInfoUpdateActivity.class);
			intent.putExtra("from", 0);
			intent.putExtra("nickName", nickname);
			intent.putExtra("city", getIntent().getStringExtra("homeCity"));
			intent.putExtra("birthday",
					getIntent().getLongExtra("birthday", 0L));
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			break;
		}
		case R.id.btn_enter: {
			startActivity(new Intent(RegisterSuccessActivity.this,
					MainActivity.class));
			this.finish();
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success);
		initialize();
		LoginActivity.loginIm(this, sha1Pwd, nickname);
		MyApplication.getInstance().onLogin();
	}
}
