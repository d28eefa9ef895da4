/*
 * Caches user records in the USER table through UserDatabase, carrying them in ProductDetail: the
 * product id holds userid, the name holds nickname and the description holds avatar. Saving checks
 * for an existing row first, then updates it or inserts a new one.
 */
package com.example.timemarket.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.example.timemarket.bean.ProductDetail;

import java.text.MessageFormat;

/**
 * supplier身份缓存管理类
 * 
 */
public class BuyerStore {

	private UserDatabase database = null;

	public BuyerStore(Context context) {
		database = new UserDatabase(context);
	}

	public ProductDetail getUser(int userId) {
		String query = MessageFormat.format("select * from USER where {0}",
				"userid="+userId);

		Cursor cur = null;
		ProductDetail user = new ProductDetail();
		try {
			cur = database.query(query);
			// Index 0 is the autoincrement Id, so indexes 1, 2 and 3 read userid, nickname and
			// avatar; with no matching row the returned object stays unfilled.
			if (cur.moveToNext()) {
				user.setProductId(cur.getInt(1));
				user.setName(cur.getString(2));
				user.setDescription(cur.getString(3));
			}
		} finally {
			cur.close();
			// 关闭数据库
			database.close();
		}

		return user;
	}

	public void saveUser(ProductDetail user) {
		ContentValues values = new ContentValues();
		values.put("userid", user.getProductId());
		values.put("nickname", user.getName());
		values.put("avatar", user.getDescription());
		// exists closes the database, and the update or insert that follows reopens it through the
		// helper.
		if (this.exists(user.getProductId())) {
			database.update("USER", values, "userid=?",
					new String[] { String.valueOf(user.getProductId()) });
		} else {
			database.insert("USER", values);
		}
	}

	public boolean exists(int userId) {

		String query = MessageFormat.format("select * from USER where {0}",
				"userid="+userId);

		Cursor cur = null;
		try {
			cur = database.query(query);
			if (cur.moveToNext()) {
				return true;
			}
		} finally {
			if (cur != null) cur.close();
			database.close();
		}

		return false;

	}
}
