/*
 * Defines the timemart database at version 1, whose only table so far is USER.
 */
package com.example.timemarket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 当使用基于该类的sqlite数据库时，所有的表都需要在此完成创建
public class UserDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	public UserDbHelper(Context context) {
		super(context, "timemart", null, DATABASE_VERSION);
	}


	private void createUserTable(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		// Id is an autoincrement key, so Userid, Nickname and Avatar sit at column indexes 1 to 3.
		// All columns are NOT NULL, so a row without a nickname or avatar is rejected.
		buffer.append("Create  TABLE if not exists USER(");
		buffer.append("[Id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,");
		buffer.append("[Userid] integer NOT NULL,");
		buffer.append("[Nickname] varchar(50) NOT NULL,");
		buffer.append("[Avatar] varchar(255) NOT NULL");
		buffer.append(");");

		String sql = buffer.toString();
		db.execSQL(sql);
	}

	private void createOptionalTables(SQLiteDatabase db) {
		}

	private void dropUserTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS USER";
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createOptionalTables(db);// 创建可选的表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops USER and rebuilds it, discarding every cached user.
		dropUserTable(db);
		onCreate(db);

	}

}
