/*
 * Opens the user-info screen for the chat partner when an avatar is tapped, taking the id and
 * picture url from the ChatMessageAdapter it was built with.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.activity.UserInfoActivity;

class AvatarClickListener implements View.OnClickListener{
	final ChatMessageAdapter adapter;
	AvatarClickListener(ChatMessageAdapter adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View v) {
		// An id equal to MyApplication.defaultFlag opens nothing; any other id must parse as an
		// int, or Integer.parseInt throws NumberFormatException.
		if(!adapter.userId.equals(MyApplication.defaultFlag)){
			Intent intent=new Intent(adapter.context,UserInfoActivity.class);
			intent.putExtra("userid", Integer.parseInt(adapter.userId));
			intent.putExtra("url", adapter.url);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		}
	}
}
