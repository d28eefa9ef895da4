package com.example.timemarket.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoGridLongClickListener implements AdapterView.OnItemLongClickListener{
	final UserInfoUpdateActivity activity;
	PhotoGridLongClickListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		if(position!=0){
			// Position 0 is the add button and cannot be deleted; others are shifted to photo
			// indexes.
			activity.showPhotoDeleteMenu(view,position - 1);
		}
		// Returning true keeps the normal click from also firing after a long press.
		return true;
	}
}
