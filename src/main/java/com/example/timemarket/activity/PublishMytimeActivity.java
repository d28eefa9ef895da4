/*
 * Runs the screen where a user publishes a block of their time for auction, collecting date, time,
 * price, region, street, skill and description. The pickers for date, time, region and skill fill
 * the views and shared fields (regionCodes, skillGrid, the time tag on timeView).
 * prepareForPostTime checks these in order and builds postData, then starts a geocode of the
 * address. saveLocation adds coordinates to postData and opens the fee confirmation, whose
 * positive button gets the finished JSON. postData must therefore be built before saveLocation
 * runs.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.IosAlertDialog;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.data.RegionData;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.picker.WheelPickerBuilder;
import com.example.timemarket.utils.DensityUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishMytimeActivity extends Activity {
	private TextView timeView;
	TextView dateView;
	private TextView skillView;
	private TextView addressView;
	private TextView intervalView;
	private EditText areaEdit;
	private EditText descEdit;
	private EditText priceEdit;
	/**
	 * Handler for this screen's background work; PublishHandler receives the activity.
	 */
	Handler handler = new PublishHandler(this);
	JSONObject postData;
	private String selectedSkill;
	boolean isToday = true;
	/**
	 * Text put in front of each half of the time tag to form startTime and endTime in
	 * prepareForPostTime.
	 */
	String selectDateHint = "选择拍卖日期";
	OnGetGeoCoderResultListener geoListener = new PublishGeoCodeListener(this);
	/**
	 * Province, city and area indices into RegionData, in that order; the region picker receives
	 * this same array.
	 */
	int[] regionCodes = new int[3];
	int screenWidth;
	int screenHeight;
	/**
	 * One cell per skill, 4 rows by 8 columns; onActivityResult clears it and then sets at most
	 * one cell to 1.
	 */
	int[][] skillGrid = new int[4][8];
	Dialog loadingDialog;
	private RelativeLayout popLayout;
	GeoCoder geoCoder = null;

	/**
	 * Reads postData, so it only works after prepareForPostTime has built it. It runs directly
	 * from there when geocode returns false.
	 */
	final void saveLocation(double longitude, double latitude) {
		try {
			// coordinates are sent as integers scaled by 100000
			postData.put("latitude", "" + (int) (latitude * 1e5));
			postData.put("longitude", "" + (int) (longitude * 1e5));
			Log.d("latitude,longitude", "" + latitude + "," + longitude);
			showConfirmDialog(postData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initGeoCoder() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoListener);

	}

	/**
	 * Called from onCreate, so the display size, views and geocoder all exist before any picker or
	 * onDestroy uses them.
	 */
	private void initScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		initViews();
		initGeoCoder();
	}

	/**
	 * The JSON goes to the positive button's listener unchanged; Cancel goes to
	 * PublishCancelClickListener.
	 */
	private void showConfirmDialog(JSONObject jsonObject) {
		new IosAlertDialog(this)
				.setMessage("时间超市将收取您本次拍卖收益的15%作为平台服务费。")
				.setPositiveButton("确定", new PublishSubmitClickListener(this, jsonObject))
				.setNegativeButton("取消", new PublishCancelClickListener(this)).create().show();
	}

	private void initViews() {
		dateView = (TextView) findViewById(R.id.tv_select_date);
		addressView = (TextView) findViewById(R.id.tv_select_address);
		timeView = (TextView) findViewById(R.id.tv_select_time);
		intervalView = (TextView) findViewById(R.id.tv_interval);

		skillView = (TextView) findViewById(R.id.tv_select_skill);
		priceEdit = (EditText) findViewById(R.id.edit_inputPrice);
		areaEdit = (EditText) findViewById(R.id.edit_area);
		descEdit = (EditText) findViewById(R.id.edit_desc);

		popLayout = (RelativeLayout) findViewById(R.id.rl_popLayout);
		// Registers the date, time, price, address, street and skill fields with popLayout for
		// focus highlighting. The description field is not in this list.
		AppUtils.bindFocusHighlight(this, popLayout, dateView, timeView,
				priceEdit, addressView, areaEdit, skillView);

		dateView.requestFocus();
	}

	/**
	 * The activity finishes before the next one starts, so Back on MainActivity does not return to
	 * this form; the "publish" extra marks the launch.
	 */
	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("publish", true);
		AppUtils.showToast(this, "恭喜您，您的时间已经发布成功");
		finish();
		startActivity(intent);

	}

	protected void onPublishSuccess(JSONObject jsonObject) {
		goToMain();
	}

	/**
	 * Also reached from the Back key with a null view. The view is never read, so null is fine.
	 */
	public void exit(View v) {
		new IosAlertDialog(this)
				.setMessage(getString(R.string.abandon_publish))
				.setPositiveButton(getString(R.string.yes),
						new PublishExitClickListener(this))
				.setNegativeButton(getString(R.string.no),
						new PublishDismissClickListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code only. Any request that comes back with RESULT_OK rebuilds
		// the skill selection.
		switch (resultCode) {
		case RESULT_OK:
			// Clears the grid so that only the newly returned skill stays flagged.
			for (int i = 0; i < skillGrid.length; i++)
				for (int j = 0; j < skillGrid[i].length; j++)
					skillGrid[i][j] = 0;

			StringBuilder sb = new StringBuilder();
			if (data.getStringExtra("skill") == null
					|| data.getStringExtra("skill").isEmpty()) {
				selectedSkill = null;
			} else {
				Log.d("selectskill-selected", data.getStringExtra("skill"));
				selectedSkill = data.getStringExtra("skill");
				// skill codes are (row + 1) * 1000 + column, after a one-character prefix
				int id = Integer.parseInt(selectedSkill.substring(1));
				// Example: for a skill string of one character followed by 2005, id is 2005, so i
				// = 1 and j = 5. Rows 1–4 and columns 0–7 are the only codes that fit the grid.
				int i = id / 1000 - 1;
				int j = id % 1000;
				skillGrid[i][j] = 1;

			}

			sb.setLength(0);

			// Rebuilds the displayed text from the grid, joining skill names with trailing spaces.
			// An empty selection leaves the view blank, and that later fails the skill check.
			for (int i = 0; i < skillGrid.length; i++) {
				for (int j = 0; j < skillGrid[i].length; j++) {
					if (skillGrid[i][j] == 1) {
						Log.d("技能显示", "i=" + i + "j=" + j);
						sb.append(LabelData.skillNames[i][j] + " ");
					}
				}
			}
			skillView.setText(sb);

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_mytime);
		initScreenSize();
	}

	@Override
	protected void onDestroy() {
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first Back event, so holding the key opens one dialog. Returning true
		// stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each check shows a toast, moves focus to the offending field and returns early. Any
	 * exception, such as a non-numeric price, lands in the final catch with a generic toast.
	 */
	public void prepareForPostTime(View view) {
		// 检查合法性
		try {
			// The date counts as chosen only if its text contains " 周" or "今天", the forms the date
			// text takes after a pick.
			if (!dateView.getText().toString().contains(" 周")
					&& !dateView.getText().toString().contains("今天")) {
				AppUtils.showToast(this, "拍卖日期不能为空！");
				dateView.requestFocus();
				return;
			}

			Object tag = timeView.getTag();
			// The time tag must hold "start,end". Without a comma there is no second half to split
			// later.
			if (!tag.toString().contains(",")) {
				AppUtils.showToast(this, "时间不能为空！");
				timeView.requestFocus();
				return;
			}

			String priceStr = priceEdit.getText().toString().trim();
			if (priceStr.isEmpty()) {
				AppUtils.showToast(this, "价格不能为空！");
				priceEdit.requestFocus();
				return;
			}

			if (Integer.parseInt(priceStr) < 10) {
				AppUtils.showToast(this, "价格不能小于10元！");
				priceEdit.requestFocus();
				return;
			}

			if (addressView.getText().toString().trim().isEmpty()) {
				AppUtils.showToast(this, "省市区不能为空！");
				addressView.requestFocus();
				return;
			}

			String area = areaEdit.getText().toString().trim();
			if (area.isEmpty()) {
				AppUtils.showToast(this, "街道地点不能为空！");
				areaEdit.requestFocus();
				return;
			}

			String titleStr = skillView.getText().toString().trim();
			if (titleStr.isEmpty()) {
				AppUtils.showToast(this, "技能不能为空！");
				skillView.requestFocus();
				return;
			}

			// Newlines become three spaces, so the comment goes out as a single line.
			String comment = descEdit.getText().toString().trim()
					.replace("\n", "   ");
			if (comment.isEmpty()) {
				AppUtils.showToast(this, "描述不能为空！");
				descEdit.requestFocus();
				return;
			}

			// For a tag "a,b", startTime is selectDateHint + "a" and endTime is selectDateHint +
			// "b".
			String[] timeFrags = tag.toString().split(",");
			String startTime = selectDateHint + timeFrags[0];
			String endTime = selectDateHint + timeFrags[1];

			int price = Integer.parseInt(priceStr);

			StringBuilder sb = new StringBuilder();
			// Encodes each flagged cell back as (row + 1) * 1000 + column with a leading comma, so
			// row 1, column 5 gives ",2005".
			for (int i = 0; i < skillGrid.length; i++) {
				for (int j = 0; j < skillGrid[i].length; j++) {
					if (skillGrid[i][j] == 1) {
						int code = (i + 1) * 1000 + j;
						sb.append("," + code);
					}
				}
			}

			postData = new JSONObject();
			postData.put("title", titleStr);
			postData.put("startTime", "" + startTime);
			postData.put("endTime", "" + endTime);
			postData.put("comment", comment);
			postData.put("province", "" + regionCodes[0]);
			postData.put("city", "" + regionCodes[1]);
			postData.put("area", "" + regionCodes[2]);
			postData.put("parea", area);
			postData.put("price", "" + price);
			postData.put("skill", sb.toString());

			// The city comes from the province and city indices, and the address is the area name
			// followed by the typed street.
			GeoCodeOption geocodeOption = new GeoCodeOption().city(
					RegionData.cities[regionCodes[0]][ regionCodes[1]])
					.address(
							RegionData.areas[regionCodes[0]][regionCodes[1]][regionCodes[2]] + area);

			// If the request cannot be started, the app-wide coordinates are used at once.
			// Otherwise the result is delivered to geoListener.
			if (!geoCoder.geocode(geocodeOption)) {
				saveLocation(MyApplication.longitude, MyApplication.latitude);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "上传数据过程中出现异常");
		}
	}

	/**
	 * Hides the keyboard first so it does not cover the popup. The picker is half the screen
	 * height and shares regionCodes, which prepareForPostTime later reads.
	 */
	public void selectArea(View v) {
		AppUtils.hideKeyboard(this);
		addressView.requestFocus();
		WheelPickerBuilder builder = new WheelPickerBuilder(this, screenWidth,
				screenHeight / 2, addressView);
		PopupWindow popAreaPicker = builder.buildCityPopup(regionCodes);

		int[] location = new int[2];
		popLayout.getLocationOnScreen(location);

		popAreaPicker.showAtLocation(popLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				screenHeight);

	}

	public void selectDate(View v) {
		dateView.requestFocus();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day;
		// After 22:30 the earliest selectable date moves to tomorrow.
		if (c.get(Calendar.HOUR_OF_DAY) * 60
				+ c.get(Calendar.MINUTE) > 22 * 60 + 30) {
			day = c.get(Calendar.DATE) + 1;

		} else {
			day = c.get(Calendar.DATE);
		}
		c.set(Calendar.DATE, day);

		// The dialog opens on the earliest allowed day. The listener receives the calendar c.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new PublishDateSetListener(this, c), year, month, day);
		DatePicker datePicker = datePickerDialog.getDatePicker();
		// The window runs from the earliest day to 14 days after it. The minimum is that day's
		// 00:00, where the picker's own date sits: a later time of day would come after it and throw.
		c.add(Calendar.DATE, 14);
		datePicker.setMaxDate(c.getTimeInMillis());
		datePicker.setMinDate(new GregorianCalendar(year, month, day).getTimeInMillis());
		datePickerDialog.show();
	}

	/**
	 * Sends the current selection, which may be null, so the skill screen can start from it. The
	 * reply arrives in onActivityResult.
	 */
	public void selectSkill(View v) {
		Intent intent = new Intent(this, SelectSkillActivity.class);
		intent.putExtra("skill", selectedSkill);
		if (selectedSkill != null) {
			Log.d("sendSkill", selectedSkill);
		}
		startActivityForResult(intent, 0);
	}

	public void selectTime(View v) {

		// The same date check as in prepareForPostTime. A time cannot be picked before a date,
		// because the picker depends on isToday.
		if (!dateView.getText().toString().contains(" 周")
				&& !dateView.getText().toString().contains("今天")) {
			AppUtils.showToast(this, "sorry，您还没选择拍卖日期");
			return;
		}

		AppUtils.hideKeyboard(this);
		timeView.requestFocus();
		// The time popup is 229dp high, converted to pixels. It writes into timeView and receives
		// intervalView and isToday.
		PopupWindow popupWindow = new WheelPickerBuilder(this, screenWidth,
				DensityUtil.dip2px(this, 229), timeView).buildTimePopup(intervalView,
				isToday);

		int[] location = new int[2];
		popLayout.getLocationOnScreen(location);

		popupWindow.showAtLocation(popLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				screenHeight);
	}
}
