/*
 * Wraps UserDbHelper with a raw query method and insert, update and delete helpers on the timemart
 * database. Each write opens the writable database and closes it in finally, while query hands
 * back an open cursor that the caller must close before calling close.
 */
package com.example.timemarket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 基于Android SQLiteDatabase的关系数据库管理器
 * 
 */
public class UserDatabase {

	private UserDbHelper helper = null;

	public UserDatabase(Context context) {
		this.helper = new UserDbHelper(context);
		
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 */
	public Cursor query(String sql) {
		try {
			SQLiteDatabase db = this.helper.getReadableDatabase();
			// The cursor stays bound to the open database, so close should only follow once the
			// caller has finished reading from it.
			Cursor cur = db.rawQuery(sql, null);

			return cur;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	/**
	 * 关闭
	 */
	public void close() {
		helper.close();
	}

	public void insert(String table, ContentValues data) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.insert(table, null, data);
		} catch (SQLException ex) {
			throw ex;
		} finally {
			// Closing after every write still allows later calls, because the helper reopens the
			// database on the next get call.
			db.close();
		}
	}

	public void update(String table, ContentValues data, String where,
			String[] whereValue) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.update(table, data, where, whereValue);
		} catch (SQLException ex) {
			throw ex;
		} finally {
			db.close();
		}
	}

	public void delete(String table, String where, String[] whereValue) {
		SQLiteDatabase db = null;
		try {
			db = this.helper.getWritableDatabase();
			db.delete(table, where, whereValue);
		} catch (SQLException ex) {
			throw ex;
		} finally {
			db.close();
		}
	}

}
