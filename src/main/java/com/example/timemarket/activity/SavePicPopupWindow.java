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

	private Button saveButton;
	private Button cancelButton;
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
		saveButton = (Button) findViewById(R.id.btn_take_photo);
		saveButton.setText("保存图片");
		cancelButton = (Button) findViewById(R.id.btn_pick_photo);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		Intent intent = getIntent();
		picUrl = intent.getStringExtra("url");

	}

}
