/*
 * Shows the about screen and handles its three controls: the back button closes it, the service
 * text opens ServiceActivity with a slide transition, and the update button runs a VersionChecker
 * for this activity. onCreate must set the layout before initViews, because findViews looks the
 * controls up in that layout and registers this activity as their shared click listener.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.VersionChecker;

@SuppressWarnings("all")
public class AboutActivity extends Activity implements View.OnClickListener{
	private TextView tv_service;
	private Button btn_checkupdate;
	private ImageButton ib_back;

	private void initViews(){
		findViews();
		initExtras();
	}

	private void initExtras(){

	}

	private void findViews(){
		// findViewById only finds these controls after setContentView has run in onCreate. A null
		// result here would make the setOnClickListener calls below throw.
		btn_checkupdate = (Button)findViewById(R.id.btn_checkupdate);
		ib_back = (ImageButton)findViewById(R.id.ib_back);
		tv_service = (TextView)findViewById(R.id.tv_service);
		tv_service.setOnClickListener(this);
		btn_checkupdate.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.tv_service:
			startActivity(new Intent(this,ServiceActivity.class));
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			break;
		case R.id.btn_checkupdate:
			// A new checker is built on each press, with false as its second argument.
			VersionChecker versionChecker = new VersionChecker(AboutActivity.this, false);
			versionChecker.checkForUpdate();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initViews();
	}
}
