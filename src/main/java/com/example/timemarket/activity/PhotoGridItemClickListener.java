/*
 * Handles clicks on the editable photo grid. Its photoPaths list holds a placeholder at index 0,
 * followed by the photos.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;

//照片列表项点击事件监听器,第一项为添加照片按钮,其余项打开照片浏览
class PhotoGridItemClickListener implements AdapterView.OnItemClickListener{
	final UserInfoUpdateActivity activity;
	PhotoGridItemClickListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, final View v,int position, long id) {
		if(position==0){
			// The count of slots left under the 8-photo limit, not counting the placeholder. For
			// example, 5 photos give 6 entries, so remind is 3.
			int remind = 8  - activity.photoPaths.size() + 1;
			if(remind!=0){
				Intent intent = new Intent(activity, SelectPicPopupWindow.class);
				Bundle bundle = new Bundle();
				bundle.putInt("remind", remind);
				bundle.putInt("from", 1);
				intent.putExtras(bundle);
				// The request code 0 identifies the picker result when it comes back to the
				// activity.
				activity.startActivityForResult(intent, 0);
			}else{
				AppUtils.showToast(activity, "您已经有8照片了，不能再添加了");
			}
		}else{
			Intent intent = new Intent(activity,PhotoesScanActivity.class);
			// The placeholder is removed so the viewer gets only real photos, and startItem is
			// shifted down by one. The placeholder is put back at index 0 after startActivity.
			activity.photoPaths.remove(0);
			intent.putStringArrayListExtra("imgList", activity.photoPaths);
			intent.putExtra("startItem", position-1);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			activity.photoPaths.add(0, "default");
		}
	}
}
