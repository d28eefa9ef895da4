package com.example.timemarket.activity;

import android.view.View;

//删除照片
class PhotoRemoveClickListener implements View.OnClickListener{
	final UserInfoUpdateActivity activity;
	private final int index;
	PhotoRemoveClickListener(UserInfoUpdateActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void onClick(View view) {
		// Indexes below newPhotoPaths.size() are new local photos; higher ones map to server
		// photos.
		if(index>=activity.newPhotoPaths.size()){//删除已存在服务器上的图片
			int serverIndex = index - activity.newPhotoPaths.size();
			// Counts every deleted slot at or below the index, so the n-th photo still shown maps
			// to the n-th server photo not yet deleted.
			for(int i=0;i<=serverIndex;i++){
				if(activity.deletedIndexes.contains(i)){
					serverIndex++;
				}
			}
			activity.deletedIndexes.add(serverIndex);
		}else{//删除新传有但未提交的图片
			activity.newPhotoPaths.remove(index);
		}
		// photoPaths holds the add button at index 0, so list index i is grid position i+1.
		activity.photoPaths.remove(index+1);
		activity.mAdapter.notifyDataSetChanged();
		activity.headPicPopup.dismiss();
	}
}
