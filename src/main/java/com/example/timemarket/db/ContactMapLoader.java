/*
 * Reads every row of the contact table in the shared DemoDbHelper database into a map keyed by
 * username. Each User gets a one-character index letter, stored as its remark and taken from the
 * nickname or, when that is empty, from the username.
 */
package com.example.timemarket.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.util.HanziToPinyin;
import com.example.timemarket.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友库管理
 * 
 * 
 */

public class ContactMapLoader {
	/** 好友表的表名 */
	public static final String CONTACT_TABLE_NAME = "uers";

	private  DemoDbHelper dbHelper;

	public ContactMapLoader(Context context) {
		dbHelper = DemoDbHelper.getInstance(context);
	}
	
	public Map loadContacts() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Map<String, User> users = new HashMap<String, User>();
		// If the database is not open, an empty map is returned.
		if (db.isOpen()) {
			@SuppressLint("Recycle")
			Cursor cursor = db.rawQuery("select * from " + ContactMapLoader.CONTACT_TABLE_NAME,null);
			
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex("username"));
				
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				User user = new User();
				user.setUsername(username);
				user.setNick(nick);
				
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				// The two fixed list entries get an empty index, and a name starting with a digit
				// is filed under '#'.
				if (username.equals("item_new_friends")) {
					user.setRemark("");
				} else if( username.equals("item_groups")){
				    user.setRemark("");
				}else if (Character.isDigit(headerName.charAt(0))) {
					user.setRemark("#");
				} else {
					// Takes the pinyin of the first character and keeps its first letter in upper
					// case; if that letter, lowercased, falls outside a to z, the entry goes under
					// '#'.
					user.setRemark(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0,1).toUpperCase());
					char header = user.getRemark().toLowerCase().charAt(0);
					if (header < 'a' || header > 'z') {
						user.setRemark("#");
					}
				}
				users.put(username, user);
			}
			cursor.close();
			
		}
		
		return users;
     }
}
