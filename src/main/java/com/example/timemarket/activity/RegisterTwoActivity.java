package com.example.timemarket.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltetor.list.views.CityList;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTwoActivity extends Activity implements View.OnClickListener {
	private EditText nickInput;
	private EditText pwdInput;
	private EditText repwdInput;
	private TextView cityView;
	long birthday;
	TextView birthdayView;
	private Button submitButton;
	String telephone;
	String checkCode;
	private RadioGroup sexGroup;
	String sex;
	int fromSource;
	private ImageView headPicView;
	private TextView titleView;
	private LinearLayout otherLayout; // 判断是否为第三方登录，如果是则无输入密码框
	private ImageButton backButton;

	private Handler registerHandler = new RegisterResultHandler(this);
	JSONObject userInfo;

	Dialog uploadDialog;

	private void initialize() {
		findViews();
		fromSource = getIntent().getIntExtra("from", 0);
		if (fromSource != 0) { // 第三方登录
			otherLayout.setVisibility(View.GONE);
			titleView.setText("完善头像");
		}
	}

	private void findViews() {
		otherLayout = (LinearLayout) findViewById(R.id.ll_other);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		nickInput = (EditText) findViewById(R.id.edit_nickName);
		pwdInput = (EditText) findViewById(R.id.edit_pwd);
		repwdInput = (EditText) findViewById(R.id.edit_repwd);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
		headPicView = (ImageView) findViewById(R.id.iv_headpic);
		titleView = (TextView) findViewById(R.id.tv_title);
		cityView = (TextView) findViewById(R.id.tv_city);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);

		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private Handler uploadHandler = new AvatarUploadResultHandler(this);

	private void uploadHeadPic() {
		UploadFile[] files = new UploadFile[1];
		files[0] = new UploadFile(new File(headPicPath), 100, true);
		new Thread(new UploadTask(uploadHandler, files, 1)).start();
	}

	String headPicPath;

	final void onRegisterSuccess() {
		try {
			AppUtils.showToast(this, "注册成功");

			Intent intent = new Intent(RegisterTwoActivity.this,
					RegisterSuccessActivity.class);
			intent.putExtra("sha1pwd", sha1Pwd);
			intent.putExtra("nickname", nickname);
			intent.putExtra("homeCity", homeCity);
			intent.putExtra("birthday", birthday);
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String nickname, homeCity, sha1Pwd;

	private void submit() {
		nickname = nickInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString().trim();
		String repwd = repwdInput.getText().toString().trim();
		homeCity = cityView.getText().toString().trim();
		String birStr = birthdayView.getText().toString().trim();

		if (nickname.isEmpty()) {
			AppUtils.showToast(this, "昵称不能为空！");
			nickInput.requestFocus();
			return;
		} else if (!nickname.matches("[a-zA-Z\u4e00-\u9fa5]"
				+ "[a-zA-Z\u4e00-\u9fa50-9]{1,9}")) {
			AppUtils.showToast(this, "昵称不符合标准！");
			nickInput.requestFocus();
			return;
		} else if (homeCity.isEmpty()) {
			AppUtils.showToast(this, "请选择您所在城市！");
			return;
		} else if (birStr.isEmpty()) {
			AppUtils.showToast(this, "生日不能为空！");
			return;
		}

		if (headPicPath == null) {
			AppUtils.showToast(this, "请上传头像哦");
			return;
		}

		if (pwd.isEmpty()) {
			AppUtils.showToast(this, "密码不能为空！");
			pwdInput.requestFocus();
			return;
		} else if (!pwd.matches("^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\~]{6,22}$")) {
			AppUtils.showToast(this, "密码不符合标准！");
			pwdInput.requestFocus();
			return;
		}

		if (repwd.isEmpty() || !repwd.equals(pwd)) {
			AppUtils.showToast(this, "两个密码不一致！");
			repwdInput.requestFocus();
			return;
		}

		Intent intent = getIntent();
		telephone = intent.getStringExtra("telephone");
		checkCode = intent.getStringExtra("checkcode");
		JSONObject params = new JSONObject();
		String nickname = nickInput.getText().toString().trim();
		switch (sexGroup.getCheckedRadioButtonId()) {
		case R.id.male: {
			sex = "male";
			break;
		}
		case R.id.female: {
			sex = "female";
			break;
		}
		}
		try {
			params.put("telephone", telephone);
			params.put("nickname", nickname);
			params.put("sex", sex);
			params.put("homeCity", homeCity);
			params.put("birthday", birthday + "");
			params.put("checkcode", checkCode);
			sha1Pwd = EncryptUtil.encrypt(pwd);
			params.put("password", sha1Pwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new RequestTask(registerHandler,
				params, "register")).start();
		uploadDialog = AppUtils.createLoadingDialog(this,
				new String[] { "上传中..." });
		uploadDialog.show();
	}

	protected void handleTokenResponse(JSONObject result) throws JSONException {
		userInfo = result;
		LoginActivity.token = userInfo.getString("token");
		LoginActivity.userId = userInfo.getInt("userid");
		uploadHeadPic();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 8) { // 城市选择返回
			cityView.setText(data.getStringExtra("city"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back: {
			Intent i = null;
			if (fromSource == 0) {
				i = new Intent(RegisterTwoActivity.this, RegisterOneActivity.class);
			}else{
				i = new Intent(RegisterTwoActivity.this, LoginActivity.class);
			}
			startActivity(i);
			this.finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			break;
		}
		case R.id.btn_submit: {
			if (userInfo == null && fromSource == 0)
				submit();
			else if (headPicPath == null)
				AppUtils.showToast(this, "请上传头像哦");
			else{
				uploadHeadPic();
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_two);
		initialize();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		headPicPath = intent.getStringExtra("headpicPath");
		ImageLoader imageLoader = ImageLoader.getInstance(this);
		imageLoader.displayResized(headPicView, headPicPath,
				R.drawable.register_headpic, headPicView.getHeight(),
				headPicView.getHeight(), 0);
	}

	public void selectBirthday(View v) {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(birthday);
		if (birthday == 0L) {
			calendar.setTime(new Date());
			calendar.add(Calendar.YEAR, -18);
		} else
			calendar.setTime(date);
		final Dialog dialog = new DatePickerDialog(this,
				new BirthdaySetListener(this), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		dialog.show();
	}

	public void selectCity(View v) {
		startActivityForResult(new Intent(this, CityList.class), 8);
	}

	public void selectHeadpic(View v) {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		intent.putExtra("from", 2);
		startActivityForResult(intent, 8);
	}
}
