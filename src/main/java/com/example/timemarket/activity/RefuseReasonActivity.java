package com.example.timemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

// 拒绝的理由
public class RefuseReasonActivity extends Activity {
	private TextView titleView;
	private EditText contentInput;
	// 判断通过拒绝还是进入投诉填写
	boolean isComplaint;
	private Handler resultHandler = new RefuseReasonHandler(this);

	private void initialize() {
		findViews();
		applyIntentMode();
		onSetupDone();
	}

	private void applyIntentMode() {
		isComplaint = getIntent().getBooleanExtra("isCompliaint", false);
		if (isComplaint) {
			titleView.setText("我要投诉");
			contentInput.setHint("请输入投诉理由");
		}
	}

	private void onSetupDone() {

	}

	private void findViews() {
		contentInput = (EditText) findViewById(R.id.edit_content);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	protected void handleResult(JSONObject data) {
		// 直接退回至上一个页面
		if (isComplaint) {
			this.setResult(14);
		} else
			this.setResult(13);
		finish();
	}

	public void cancel(View v) {
		finish();
	}

	public void confirm(View v) {
		String reason = contentInput.getText().toString();
		if (reason.isEmpty()) { // 没有输入内容
			AppUtils.showToast(this, "对不起，请输入内容再提交");
			return;
		}
		JSONObject params = new JSONObject();
		try {
			if (isComplaint) {
				params.put("complaintreason", reason);
				params.put("productid", getIntent().getStringExtra("productid"));
			} else {
				params.put("rejectreason", reason);
				params.put("bidding", getIntent().getStringExtra("bidding"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String method = "disagreenotpay";
		if (!isComplaint) {
			method = "rejectpay";
		}
		new Thread(new RequestTask(resultHandler, params, method)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refuse_reason);
		initialize();
	}
}
