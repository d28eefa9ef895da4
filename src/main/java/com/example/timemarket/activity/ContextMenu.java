/*
 * Long-press menu for a chat message. onCreate picks a layout from the message type passed in the
 * intent. Each action method finishes with its own result code and the message position, and a
 * touch that reaches the activity dismisses the menu.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.example.timemarket.R;

/**
 * 聊天框的长按弹出菜单
 * 
 */
public class ContextMenu extends BaseActivity {
	private int position;

	// 关闭菜单
	public void closeDialog(View v) {
		finish();
	}

	// 复制文本
	public void copy(View v) {
		// Result codes run from RESULT_FIRST_USER for copy up to RESULT_FIRST_USER + 5 for saving
		// to the cloud, so the caller tells actions apart by the offset. The position extra is -1
		// when the caller sent none.
		setResult(RESULT_FIRST_USER, new Intent().putExtra("position", position));
		finish();
	}

	// 删除消息
	public void delete(View v) {
		setResult(RESULT_FIRST_USER + 1, new Intent().putExtra("position", position));
		finish();
	}

	// 转发消息
	public void forward(View v) {
		setResult(RESULT_FIRST_USER + 2, new Intent().putExtra("position", position));
		finish();
	}

	// 打开
	public void open(View v) {
		setResult(RESULT_FIRST_USER + 3, new Intent().putExtra("position", position));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int txtType = EMMessage.Type.TXT.ordinal();
		int imgType = EMMessage.Type.IMAGE.ordinal();
		int voiceType = EMMessage.Type.VOICE.ordinal();
		int type = getIntent().getIntExtra("type", -1);
		// Types are compared by enum ordinal. A type that matches no branch, including the default
		// -1, leaves no content view set.
		if (type == txtType) {
			setContentView(R.layout.context_menu_for_text);
		} else if (type == imgType) {
			setContentView(R.layout.context_menu_for_image);
		} else if (type == voiceType || type == EMMessage.Type.VIDEO.ordinal()) { // a video can be deleted
			setContentView(R.layout.context_menu_for_voice);
		}
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishing without setResult returns RESULT_CANCELED, so the caller sees no action.
		finish();
		return true;
	}

	// 保存到云端
	public void toCloud(View v) {
		setResult(RESULT_FIRST_USER + 5, new Intent().putExtra("position", position));
		finish();
	}

	//保存到本地
	public void download(View v) {
		setResult(RESULT_FIRST_USER + 4, new Intent().putExtra("position", position));
		finish();
	}

	

}
