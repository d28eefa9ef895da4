/*
 * Handles real-name verification: the user enters a real name and chooses an authentication photo.
 * The photo chooser returns through onActivityResult, either directly or through a delayed save
 * step, and showImage records imagePath. submit first sends the name to "upload_realname" via
 * RequestTask. requestUpload then sets imagePending and uploads the photo with UploadTask, and
 * onUploadSuccess closes the screen. Once imagePending is set, a later submit repeats only the
 * photo upload.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.net.UploadTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RNameAuthenActivity extends Activity implements View.OnClickListener {
	private EditText nameEdit;
	private ImageButton backButton;
	private ImageView imageView;
	private Handler nameHandler = new RNameAuthenHandler(this);
	private Handler uploadHandler = new RNameAuthenUploadHandler(this);
	Dialog progressDialog;
	/**
	 * Set by requestUpload. From then on, submit skips validation and the name request and retries
	 * only the upload.
	 */
	boolean imagePending;
	String imagePath;

	/**
	 * Uses the view's height for both target dimensions, so the photo is decoded for a square box.
	 * Before layout, that height is 0.
	 */
	final void showImage(String path) {
		imagePath = path;
		ImageLoader.getInstance(this).displayResized(imageView, imagePath,
				R.drawable.default_image, imageView.getHeight(),
				imageView.getHeight(), 0);

	}

	private void initViews() {
		bindViews();
		showFailReason();
	}

	/**
	 * The "commit" extra carries a reason from an earlier failed check. If it is present, the
	 * hidden reason row is shown with that text.
	 */
	private void showFailReason() {
		String reason = getIntent().getStringExtra("commit");
		if (reason != null) {
			LinearLayout reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
			reasonLayout.setVisibility(View.VISIBLE);
			TextView textView = (TextView) reasonLayout
					.findViewById(R.id.tv_reason);
			textView.setText("失败理由：" + reason);
		}

	}

	private void bindViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		nameEdit = (EditText) findViewById(R.id.edit_realname);
		imageView = (ImageView) findViewById(R.id.iv_authen);
		backButton.setOnClickListener(this);
	}

	/**
	 * Reads imagePath, which submit checks for null before the name request. The photo is sent
	 * with the logged-in userId, a false flag and type 2.
	 */
	private void uploadImage() {
		UploadFile authen = new UploadFile(new File(imagePath),
				LoginActivity.userId, false);
		new Thread(new UploadTask(uploadHandler, new UploadFile[] { authen }, 2))
				.start();
	}

	final void onUploadSuccess() {
		AppUtils.showToast(this, "认证照片上传成功，时间超市将对其进行审核，请耐心等待~");
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	protected void requestUpload() {
		imagePending = true;
		uploadImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 11 is the one used by selectAuthenpic. For result code 1, a loading dialog
		// shows and RNameAuthenSaveRunnable runs one second later. For result code 2, the image
		// path is shown at once.
		if (requestCode == 11) {
			if (resultCode == 1) {
				String path = data.getStringExtra("image");
				if (!path.isEmpty()) {
					progressDialog = AppUtils.createLoadingDialog(this,
							"图片处理中,请稍后...");
					progressDialog.show();
					Handler handler = new Handler();
					handler.postDelayed(
							new RNameAuthenSaveRunnable(this, path), 1000);
				}
			} else if (resultCode == 2) {
				showImage(data.getStringExtra("image"));
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rname_authen);
		initViews();
	}

	public void scanCase(View v) {
		startActivity(new Intent(this, RnameScanActivity.class));
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * The chooser is told it was opened from this screen with "from" = 3.
	 */
	public void selectAuthenpic(View v) {
		Intent intent = new Intent(this, SelectPicPopupWindow.class);
		intent.putExtra("from", 3);
		startActivityForResult(intent, 11);
	}

	public void submit(View v) {

		if (imagePending) {
			uploadImage();
		} else {
			String realname = nameEdit.getText().toString();
			if (realname.isEmpty()) {
				AppUtils.showToast(this, "真实姓名不能为空！");
				nameEdit.requestFocus();
			} else if (!realname
					.matches("[a-zA-Z一-龥][a-zA-Z一-龥0-9]{1,9}")) {
				AppUtils.showToast(this, "真实姓名不符合标准！");
				nameEdit.requestFocus();
			} else if (imagePath == null) {
				AppUtils.showToast(this, "请选择认证照片！");
			} else {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("userid", LoginActivity.userId + "");
					jsonObject.put("name", realname);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				new Thread(new RequestTask(nameHandler, jsonObject,
						"upload_realname")).start();
				progressDialog = AppUtils.createLoadingDialog(this, "上传中...");

				progressDialog.show();
			}
		}
	}
}
