/*
 * Intro screen that pages through four guide images and offers register and log-in buttons. Each
 * button opens its screen and finishes this one. initViews inflates the same layout four times
 * with different backgrounds, hands the views to GuidePagerAdapter and attaches
 * GuidePageChangeListener.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.timemarket.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener{

	private Button registerButton;
	private Button loginButton;

	LayoutInflater inflater;

	GuidePagerAdapter pagerAdapter;
	List<View> pages;

	private ViewPager viewPager;

	private void goToLogin() {
		startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		// The guide finishes itself after starting the next screen. LoginActivity starts a fresh
		// GuideActivity when the user goes back.
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	private void goToRegister() {
		startActivity(new Intent(GuideActivity.this, RegisterOneActivity.class));
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	public void initViews() {
		
		inflater = GuideActivity.this.getLayoutInflater();
		pages = new ArrayList<View>();
		// Inflated with no parent, so each page is not attached to the activity's layout.
		View view1 = inflater.inflate(R.layout.leading, null);
		view1.setBackgroundResource(R.drawable.lead1);
		View view2 = inflater.inflate(R.layout.leading, null);
		view2.setBackgroundResource(R.drawable.lead2);
		View view3 = inflater.inflate(R.layout.leading, null);
		view3.setBackgroundResource(R.drawable.lead3);
		View view4 = inflater.inflate(R.layout.leading, null);
		view4.setBackgroundResource(R.drawable.lead4);
		pages.add(view1);
		pages.add(view2);
		pages.add(view3);
		pages.add(view4);

		registerButton = (Button) findViewById(R.id.btn_register1);
		loginButton = (Button) findViewById(R.id.btn_login1);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		pagerAdapter = new GuidePagerAdapter(this, pages);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager clamps this index to the adapter's item count. The first page shown therefore
		// depends on the count GuidePagerAdapter reports for the four views.
		viewPager.setCurrentItem(300);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_register1:
				goToRegister();
				break;
			case R.id.btn_login1:
				goToLogin();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		initViews();
	}
}
