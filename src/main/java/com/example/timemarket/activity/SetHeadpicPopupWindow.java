/*
 * Shows an avatar options popup that reuses the addpicture layout with relabeled buttons. One
 * button opens SelectPicPopupWindow to replace the avatar, and the other opens PhotoesScanActivity
 * to show it large. Both pass on the caller's "imgUrl" extra and then finish this popup with a
 * fade.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.example.timemarket.R;

import java.util.ArrayList;

public class SetHeadpicPopupWindow extends Activity implements OnClickListener {

	private Button changeButton, viewButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			changeHeadpic();
			break;
		case R.id.btn_pick_photo:
			openPhotoScan();
			break;
		default:
			break;
		}
	}

	private void openPhotoScan() {
		Intent intent = new Intent(SetHeadpicPopupWindow.this, PhotoesScanActivity.class);
		// The viewer receives a one-item list holding the current avatar URL.
		ArrayList<String> imageIdList = new ArrayList<String>();
		imageIdList.add(getIntent().getStringExtra("imgUrl"));
		intent.putStringArrayListExtra("imgList", imageIdList);
		startActivity(intent);
		finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

	}

	private void changeHeadpic() {
		Intent intent = new Intent(SetHeadpicPopupWindow.this, SelectPicPopupWindow.class);
		// from=0 makes SelectPicPopupWindow crop and upload the new photo; imgUrl gives it the
		// current record number to increment.
		intent.putExtra("from", 0);
		intent.putExtra("imgUrl", getIntent().getStringExtra("imgUrl"));
		startActivity(intent);
		finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addpicture);

		changeButton = (Button) findViewById(R.id.btn_take_photo);
		changeButton.setText("更换头像");
		viewButton = (Button) findViewById(R.id.btn_pick_photo);
		viewButton.setText("查看大头像");

		viewButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);

	}

	/*
	 * 点击窗口外部关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not taken by a button close the popup.
		finish();
		return true;
	}

}
