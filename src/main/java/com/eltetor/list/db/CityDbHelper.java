package com.eltetor.list.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.timemarket.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbHelper {

	private SQLiteDatabase database;
	private Context context ;
	/** The app's own data directory, where the bundled database is copied. */
	public static String dataDir;
	private final int bufferSize = 400000;

	public CityDbHelper(Context context) {
		this.context = context ;
		dataDir = context.getApplicationInfo().dataDir;
	}

	// copies the bundled database on first use; otherwise returns the current field
	private SQLiteDatabase openDatabase(String dbfile) {
		if(!(new File(dbfile).exists())) {
			InputStream is = this.context.getResources().openRawResource(R.raw.china_city);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[bufferSize];
				int count = 0;

				// read returns -1 at end of stream, so a zero or negative count ends the copy.
				while ((count = is.read(buffer)) > 0) {
				    fos.write(buffer, 0, count);
				}

				fos.close();
				is.close();
				// On an exception the streams are closed, a partial copy is removed so the next
				// run copies again, and the current field is returned instead.
				return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				new File(dbfile).delete();
			} finally {
				try {
					is.close();
					if (fos != null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return database;
	}
	public void open() {
		this.database = this.openDatabase(dataDir + "/" + "china_city.db");
	}
	public void close() {
		if(database != null && database.isOpen()) {
			database.close();
		}
	}
}
