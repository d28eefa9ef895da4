package com.example.timemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.timemarket.R;
import com.example.timemarket.utils.DensityUtil;

public class RnameScanActivity extends Activity {

	// 关闭页面
	public void finish(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realname_scancase);
		ImageView imageView = (ImageView) findViewById(R.id.iv);
		imageView.getLayoutParams().width = DensityUtil.getScreenWidth(this);
		imageView.getLayoutParams().height = (int) (((imageView
				.getLayoutParams().width / 960.0) * 1280.0));
	}

}
