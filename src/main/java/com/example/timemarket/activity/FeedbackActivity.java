/*
 * Screen for sending feedback text. submit checks the text and posts it as the message field under
 * the feedback action on a background RequestTask thread, then shows a loading dialog.
 * showSubmitSuccess shows a success toast.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity  implements View.OnClickListener{

	private ImageButton backButton;
	private EditText feedbackEdit;
	private Button submitButton;
	Dialog loadingDialog;

	private Handler handler = new FeedbackHandler(this);

	private void initialize() {
		findViews();
		initTitle();
	}

	private void initTitle() {

	}

	private void initData() {

	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		feedbackEdit = (EditText) findViewById(R.id.edit_feedback);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initExtras() {

	}

	protected void showSubmitSuccess(JSONObject data) {
		// Only shows the toast; the response data is not read.
		AppUtils.showToast(this, "提交成功");
	
	
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.btn_submit:
				submit();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		initialize();
		initData();
		initExtras();
	}

	public void submit() {
		String feedback = feedbackEdit.getText().toString();
		// Only the empty string is rejected. Text made only of spaces is still sent.
		if (feedback.isEmpty()) {
			AppUtils.showToast(this, "对不起，请输入内容再提交");
			return;
		}

		JSONObject send = new JSONObject();
		try {
			send.put("message", feedback);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new Thread(new RequestTask(handler, send, "feedback")).start();
		// The dialog is kept in the package-visible loadingDialog field, so it can still be
		// reached after submit returns. The request thread is already running when the dialog is
		// created.
		loadingDialog = AppUtils.createLoadingDialog(FeedbackActivity.this, new String[0]);
		loadingDialog.show();
	}

}
