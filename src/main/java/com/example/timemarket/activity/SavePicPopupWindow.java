package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.example.timemarket.R;

public class SavePicPopupWindow extends Activity implements View.OnClickListener {

	private Button takePhotoButton;
	private Button pickPhotoButton;
	String picUrl;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	Handler saveHandler = new SavePicHandler(this);

	private void save() {
		new SavePicThread(this).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo: {
			save();
			break;
		}
		case R.id.btn_pick_photo: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpicture);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setText("保存图片");
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setText("取消");
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		Intent intent = getIntent();
		picUrl = intent.getStringExtra("url");

	}

}
