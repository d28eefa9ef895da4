package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;

import com.example.timemarket.R;
import com.example.timemarket.fragment.MyAppFragment;

class VipCheckClickListener implements View.OnClickListener{
	final UserInfoActivity activity;
	private final String label;
	VipCheckClickListener(UserInfoActivity activity,String label){
		this.activity = activity;
		this.label = label;
	}
	@Override
	public void onClick(View view) {
		// The video is played for VIP users, for the user's own page, or when from equals 1;
		// everyone else is sent to open VIP.
		if(MyAppFragment.isVip||
				activity.userId==LoginActivity.userId||
				activity.from == 1){
			view.setVisibility(View.GONE);
			activity.downloadVideo(label);
		}else{
			Intent vipIntent = new Intent(activity, OpenVipActivity.class);
			activity.startActivity(vipIntent);
			activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		}
	}
}
