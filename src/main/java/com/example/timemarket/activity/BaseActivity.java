/*
 * Every activity that extends this class tells the chat manager when it resumes.
 */
package com.example.timemarket.activity;

import android.app.Activity;

import com.easemob.chat.EMChatManager;

/**
 * Activity基类，恢复时通知聊天管理器
 *
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
	}

}
