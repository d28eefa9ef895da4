/*
 * Deletes stored friend-request messages from the new_friends_msgs table of the shared
 * DemoDbHelper database.
 */
package com.example.timemarket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 邀请信息的管理类
 * 
 */
public class ConversationDao {
	/** message表名 */
	public static final String NEW_FRIENDS_TABLE_NAME = "new_friends_msgs";
	private DemoDbHelper dbHelper;

	public ConversationDao(Context context) {
		dbHelper = DemoDbHelper.getInstance(context);
	}
	
	public void deleteByUsername(String username) {
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
	    if (db.isOpen()) {
	        // Removes every row for the given username through a bound argument; nothing happens
	        // if the database is not open.
	        db.delete(NEW_FRIENDS_TABLE_NAME, "username = ?", new String[] { username });
	    }
	}
}
