/*
 * Keeps one process-wide SQLiteOpenHelper for a database file named after the logged-in user, and
 * creates the contact and friend-request tables on first open. closeDatabase closes the connection
 * and drops the singleton, so the next getInstance builds a helper for whoever is logged in at
 * that time.
 */
package com.example.timemarket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.timemarket.MyApplication;

/**
 * demo模式下sqlite数据库管理
 * 
 */
public class DemoDbHelper extends SQLiteOpenHelper {
	private static DemoDbHelper instance;
	private static final int DATABASE_VERSION = 1;

	
	private DemoDbHelper(Context context){
	    super(context, buildDatabaseName(), null, DATABASE_VERSION);
	}
	
	public  static DemoDbHelper getInstance(Context context){
	   if(instance == null){
		   // The application context is kept, so the singleton does not hold on to an activity.
		   instance = new DemoDbHelper(context.getApplicationContext());
	   }
	   return instance;
     }

	 private static String buildDatabaseName() {
	        // 通过登录用户来区分不同的db，处理多个不同的用户的好友，群组等
	        String username = MyApplication.getInstance().getUsername();
	        // For the user alice this gives alice_demo.db.
	        return username + "_demo.db";
	    }

	    /**
	     * 关闭数据库
	     */
	    public void closeDatabase() {
	        if (instance != null) {
	            try {
	                SQLiteDatabase db = instance.getWritableDatabase();
	                db.close();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            // Clearing the field makes getInstance build a fresh helper, which may open a
	            // different user's file.
	            instance = null;
	        }
	    }
	    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建好友表
		db.execSQL("CREATE TABLE " + ContactMapLoader.CONTACT_TABLE_NAME + " (nick TEXT, username TEXT PRIMARY KEY);");
		// 创建添加好友时message表,代表接收到的消息
        db.execSQL("CREATE TABLE " + ConversationDao.NEW_FRIENDS_TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
