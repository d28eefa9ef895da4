/*
 * Shows a searchable city list read from a bundled SQLite database and returns the chosen city to
 * its caller. onCreate has CityDbHelper copy the database into the data directory if absent, then
 * opens its own handle, loads all rows and builds a CityAdapter. The search field, index strip,
 * clear button and list taps are handled by small classes in this package that reach into these
 * package-private fields. The database stays open until onDestroy.
 */
package com.eltetor.list.views;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.list.db.CityDbHelper;
import com.example.timemarket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityList extends Activity {
	ListView listView;
	TextView overlayText;

	Handler handler;
	HideOverlayTask hideOverlayTask;
	HashMap positionMap;
	String[] letters;
	EditText searchEdit;
	ArrayList cities;
	private ImageButton clearButton;
	private BaseAdapter adapter;
	private MyLetterListView letterListView;

	private SQLiteDatabase database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		searchEdit = (EditText) findViewById(R.id.et);
		overlayText = (TextView) findViewById(R.id.overlay);
		clearButton = (ImageButton) findViewById(R.id.ib_del);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		listView = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		// open() copies the bundled file on first run and also sets the static dataDir read on the
		// next line, so it must come first.
		CityDbHelper dbHelper = new CityDbHelper(this);
		dbHelper.open();
		dbHelper.close();
		// This handle, not the helper's, serves both queries below.
		database = SQLiteDatabase.openOrCreateDatabase(CityDbHelper.dataDir + "/" + "china_city.db", null);
		cities = loadAllCities();
		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener(this));
		positionMap = new HashMap();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask(this);
		showCities(cities);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		

	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	private ArrayList loadAllCities() {
		String sql = "SELECT * FROM T_city ORDER BY CityName";
		ArrayList arraylist = new ArrayList();
		Cursor cursor = database.rawQuery(sql, null);

		for(int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			City city = new City();
			city.setAllNameSort(cursor.getString(cursor.getColumnIndex("AllNameSort")));
			city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			arraylist.add(city);
		}
		cursor.close();
		return arraylist;
	}

	ArrayList searchCities(String src) {
		String sql = "";
		ArrayList arraylist = new ArrayList();
		Pattern cpat = Pattern.compile("[\\u4e00-\\u9fa5]+");
		final Matcher matcher = cpat.matcher(src);
		// Input made only of characters in this CJK range is matched against AllNameSort; anything
		// else, including mixed text or an empty string, goes against NameSort. For "ab" the query
		// becomes NameSort LIKE 'ab%'; an empty string gives LIKE '%'.
		if (matcher.find() && matcher.group(0).equals(src)) {
			sql = "SELECT * FROM T_city" +
					" WHERE AllNameSort" +
					" LIKE ? ORDER BY CityName";
		} else {
			sql = "SELECT * FROM T_city" +
					" WHERE NameSort" +
					" LIKE ? ORDER BY CityName";
		}
		// the search text is bound as a query argument
		Cursor cursor = database.rawQuery(sql, new String[] { src + "%" });

		for(int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			City city = new City();
			city.setAllNameSort(cursor.getString(cursor.getColumnIndex("AllNameSort")));
			city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			arraylist.add(city);
		}
		cursor.close();
		return arraylist;
	}

	/**
	 * Each call makes a new adapter, which rebuilds positionMap and letters for the given list; a
	 * null list leaves the current adapter in place.
	 */
	void showCities(List arraylist) {
		if (arraylist != null) {
			adapter = new CityAdapter(this, this, arraylist);
			listView.setAdapter(adapter);
		}
	}
}
