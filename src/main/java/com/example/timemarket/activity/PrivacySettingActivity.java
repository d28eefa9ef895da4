/*
 * Lets the user make photos and videos public or VIP-only. One listener serves both radio groups.
 * Each check sends type "0" for public or "1" for VIP to privacy_image or privacy_video, on a new
 * thread that carries handler. onPrivacyResult copies the returned hidden flags into
 * MyAppFragment, and finish returns result code 31.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.example.timemarket.R;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySettingActivity extends Activity{

	private void init(){
		bindViews();
		initData();
	}
	
	private Handler handler=new PrivacyHandler(this);
	
	/**
	 * 
	 * @param target 0代表照片，其他代表视频
	 */
	void sendPrivacySetting(int target, String type){
		JSONObject data=new JSONObject();
		try {
			data.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String option;
		if(target==0){
			option="privacy_image";
		}else{
			option="privacy_video";
		}
		new Thread(new RequestTask(handler, data, option)).start();
	}
	

	private void initRadioGroups(RadioGroup rgPhoto, RadioGroup rgVideo){
		OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids outside the four cases send nothing.
				switch(checkedId){
				case R.id.rb_photo_publcic:
					sendPrivacySetting(0, "0");
					break;
				case R.id.rb_photo_vip:
					sendPrivacySetting(0, "1");
					break;
				case R.id.rb_video_public:
					sendPrivacySetting(1, "0");
					break;
				case R.id.rb_video_vip:
					sendPrivacySetting(1, "1");
					break;
				}
			}
		};
		rgPhoto.setOnCheckedChangeListener(onCheckedChangeListener);
		rgVideo.setOnCheckedChangeListener(onCheckedChangeListener);
		// The listener is attached before these initial checks, so restoring a VIP-only setting
		// also sends it once.
		if(MyAppFragment.isImageHidden){
			RadioButton photoButton=(RadioButton) rgPhoto.findViewById(R.id.rb_photo_vip);
			photoButton.setChecked(true);
		}
		if(MyAppFragment.isVideoHidden){
			RadioButton videoButton=(RadioButton) rgVideo.findViewById(R.id.rb_video_vip);
			videoButton.setChecked(true);
		}
	}
	
	final void onPrivacyResult(JSONObject result) throws JSONException{
		// Either key may be absent or null, and that flag then keeps its value.
		if(!result.isNull("videohidden")){
			MyAppFragment.isVideoHidden=result.getBoolean("videohidden");
			Log.d("videohidden", result.getBoolean("videohidden")+"");
		}
		if(!result.isNull("imagehidden")){
			MyAppFragment.isImageHidden=result.getBoolean("imagehidden");
			Log.d("imagehidden", result.getBoolean("imagehidden")+"");
		}
	}
	
	private void initData(){
		
	}
	
	private void bindViews(){
		RadioGroup photoRadioGroup=(RadioGroup) findViewById(R.id.rg_photo_privacy);
		RadioGroup videoRadioGroup=(RadioGroup) findViewById(R.id.rg_video_privacy);
		initRadioGroups(photoRadioGroup, videoRadioGroup);
	}
	
	@Override
	public void finish() {
		Intent intent=new Intent();
		// Every close, including the back key, returns code 31 with an empty intent.
		this.setResult(31, intent);
		super.finish();
	}
	
	public void finish(View view){
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacysetting);
		init();
	}
}
