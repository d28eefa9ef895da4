/*
 * Lets a user set a new password after a verification step. The submit button starts unclickable
 * with a greyed background, and two text watchers follow the password and confirmation fields.
 * submit validates the input and sends the telephone number, encrypted password and check code to
 * "pwdreset" on a background thread. The reply goes to PwdResetHandler; onResetSuccess then shows
 * a dialog whose button goes to PwdResetLoginRedirectListener.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdResetActivity extends Activity implements View.OnClickListener {

	private Handler handler = new PwdResetHandler(this);
	private ImageButton backButton;
	Button submitButton;
	EditText passwordEdit, confirmEdit;
	Dialog progressDialog;

	private void initLayout() {
		bindViews();
	}

	private void bindViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		// The layout reuses the ids edit_mobile and edit_code for the new password and its
		// confirmation.
		passwordEdit = (EditText) findViewById(R.id.edit_mobile);
		confirmEdit = (EditText) findViewById(R.id.edit_code);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		submitButton.setClickable(false);
		submitButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_login_p));
		passwordEdit.addTextChangedListener(new PwdResetPasswordWatcher(this));
		
		confirmEdit.addTextChangedListener(new PwdResetConfirmWatcher(this));
	}

	/**
	 * The password must be 6 to 22 characters, using only letters, digits and @!#$%^&*.~. The
	 * confirmation is compared only when it is not empty.
	 */
	private void submit() {
		// 检查合法性
		String password = passwordEdit.getText().toString();
		String confirm = confirmEdit.getText().toString();
		
		if (password.isEmpty()) {
			AppUtils.showToast(this, "密码不能为空！");
			passwordEdit.requestFocus();
		} else if (!password.matches("^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\~]{6,22}$")) {
			AppUtils.showToast(this, "密码不符合标准！");
			passwordEdit.requestFocus();
		} else if (!confirm.isEmpty() && !confirm.equals(password)) {
			AppUtils.showToast(this, "两个密码不一致！");
			confirmEdit.requestFocus();
		} else {
			//提交修改
			Intent intent = getIntent();
			String telephone = intent.getStringExtra("telephone");
			String checkcode = intent.getStringExtra("checkcode");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("telephone", telephone);
				jsonObject.put("password", EncryptUtil.encrypt(password));
				jsonObject.put("checkcode", checkcode);
			} catch (JSONException e) {
				// If building the JSON fails, the error is only logged and the request is still
				// sent.
				e.printStackTrace();
			}

			new Thread(new RequestTask(handler, jsonObject,
					"pwdreset")).start();
			// The loading dialog stays up until the handler side closes it through the
			// package-visible progressDialog field.
			progressDialog = AppUtils.createLoadingDialog(
					PwdResetActivity.this, new String[0]);
			progressDialog.show();
		}
	}

	protected void onResetSuccess(JSONObject jsonObject) {
		new AlertDialog.Builder(this).setMessage("密码修改成功")
				.setPositiveButton("我知道了", new PwdResetLoginRedirectListener(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Going back opens LoginActivity and closes this screen with a fade.
		case R.id.ib_back:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdreset);
		initLayout();
	}

}
