/*
 * Mobile-and-password login. doLogin checks the fields, encrypts the password and posts it to the
 * login action on a background RequestTask thread behind a loading dialog. handleLoginResponse
 * stores the token and user id, sets the VIP flag, subscribes to push channels and posts the
 * device's installation id to the push action. enterMainActivity signs into the chat service with
 * the encrypted password, marks the app logged in, saves the token and opens MainActivity. token,
 * userId and loggedIn are public static fields, readable across the app.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.easemob.chat.EMChatManager;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.EncryptUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button loginButton;
	private Button backButton;
	private TextView forgetText;
	private EditText mobileEdit;
	private EditText pwdEdit;

	public static String token;
	public static int userId;

	/**
	 * Holds the encrypted password from doLogin, which enterMainActivity reuses as the chat login
	 * password, so doLogin must run first.
	 */
	private String loginPassword;
	private String nickname;

	public static boolean loggedIn;

	Dialog loadingDialog;

	private Handler loginHandler = new LoginHandler(this);

	private Handler pushHandler = new PushRegisterHandler(this);

	static boolean firstRun = true;

	public static void registerPush(Context context) {
		PushService.setDefaultPushCallback(context, MainActivity.class);
		// The three channels subscribed here match the channels string sent to the server in
		// handleLoginResponse.
		PushService.subscribe(context, "public", MainActivity.class);

		PushService.subscribe(context, "private", MainActivity.class);

		PushService.subscribe(context, "protect", MainActivity.class);

		AVInstallation.getCurrentInstallation().saveInBackground(
				new InstallationSaveCallback());
	}

	public static void loginIm(Context context, String loginPassword,
			String nickname) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		// The chat user name is the static userId as text, so handleLoginResponse must set it
		// before this call.
		final String username = String.valueOf(userId);
		EMChatManager.getInstance().login(username, loginPassword,
				new ChatLoginCallback(username, loginPassword, nickname, activity));
	}


	private void initialize() {
		findViews();
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		loginButton = (Button) findViewById(R.id.btn_login);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd);
		forgetText = (TextView) findViewById(R.id.tv_forget);
		loginButton.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initialize();
	}

	private void doLogin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state; it does not only hide it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		String mobile = mobileEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		// The checks run in order and stop at the first failure, with no request sent: empty
		// fields first, then the mobile pattern, then the password pattern.
		if ("".equals(mobile) || "".equals(pwd)) {
			AppUtils.showToast(LoginActivity.this,
					"帐号或者密码不能为空，\n请输入后再登录！");
			return;
		} else if (!mobile.matches("^1[34589]\\d{9}$")) {
			AppUtils.showToast(LoginActivity.this, "手机号格式错误！");
			return;
		} else if (!pwd.matches("^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\~]{6,22}$")) {
			AppUtils.showToast(LoginActivity.this, "用户名或密码错误！");
			return;
		}

		JSONObject send = new JSONObject();
		try {
			send.put("telephone", mobile);
			loginPassword = EncryptUtil.encrypt(pwd);
			send.put("password", loginPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new Thread(new RequestTask(loginHandler, send, "login")).start();
		loadingDialog = AppUtils.createLoadingDialog(LoginActivity.this, new String[0]);
		loadingDialog.show();
	}


	protected void saveLoginState() {
		SharedPreferences sp = getSharedPreferences("login",
				Activity.MODE_PRIVATE);		
		SharedPreferences.Editor editor = sp.edit();		
		editor.putString("token", token);
		editor.putBoolean("firstlogin", false);	
		
		// commit writes synchronously and stores firstlogin as false together with the token.
		editor.commit();
	}

	protected void handleLoginResponse(JSONObject data) throws JSONException {
		token = data.getString("token");
		userId = data.getInt("userid");
		SharedPreferences myInfoPerferences = getSharedPreferences("myinfo", MODE_PRIVATE);
		// The user id is also saved in the myinfo preferences, so it outlives the static field.
		myInfoPerferences.edit().putInt("userid", userId).commit();
		

		nickname = data.getString("nickname");

		// isVip is only ever set to true here. When vip is missing, null or not 1, isVip keeps
		// whatever value it had before.
		if (!data.isNull("vip")) {
			if (data.getInt("vip") == 1) {
				MyAppFragment.isVip = true;
			}
		}

		registerPush(this);
		
		JSONObject sendJson = new JSONObject();
		sendJson.put("deviceType", "android");
		sendJson.put("deviceToken",
				AVInstallation.getCurrentInstallation().getInstallationId());
		Log.d("deviceToken",
				AVInstallation.getCurrentInstallation().getInstallationId());
		Log.d("nowtime",new Date().getTime()+"");
		sendJson.put("channels", "public|protect|private");
		new Thread(new RequestTask(pushHandler, sendJson,
				"push")).start();
	}


	protected void enterMainActivity(JSONObject data) {
		loginIm(this, loginPassword, nickname);
		LoginActivity.loggedIn = true;
		MyApplication.getInstance().onLogin();
		saveLoginState();	
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		intent.addCategory(Intent.CATEGORY_HOME);
		// If MainActivity is already in the task, CLEAR_TOP closes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				startActivity(new Intent(this, GuideActivity.class));
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				break;
			case R.id.btn_login:
				doLogin();
				break;
			case R.id.tv_forget:
				startActivity(new Intent(LoginActivity.this,
						FoundPwdActivity.class));
				finish();
				overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
				break;
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events are skipped, so holding Back starts GuideActivity only once. Every key,
		// Back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out); 
		}
		return false;

	}
}
