/*
 * Builds picker popups that write a choice into a text view: a single wheel, a start and end time
 * pair, three cascading region wheels, and one-row or two-row checkable lists. Each build method
 * inflates its layout into a window from createPopup and wires listener objects that hold a
 * reference back to this builder. Through that reference the listeners use its context, its wheel
 * setup helpers and its scrolling flag. Each method returns the window unshown for the caller to
 * show. Selection state lives in arrays the caller passes in, and the listeners update them in
 * place.
 */
package com.example.timemarket.picker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.data.RegionData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelPickerBuilder {
	/**
	 * Static, so one copy is shared by every builder instance. buildMultiSelectPopup replaces
	 * multiSelected with 7 zeroed slots and buildPairSelectPopup replaces pairSelected with 12.
	 */
	public static int[] multiSelected;
	public static int pairSelected[];
	/**
	 * One flag array per skill group, each sized to its LabelData list and shared by all builders
	 * because it is static.
	 */
	public static int[][] selectionGroups = { new int[LabelData.eatSkills.length],
			new int[LabelData.drinkSkills.length], new int[LabelData.entertainmentSkills.length],
			new int[LabelData.havingfunSkills.length]

	};

	/**
	 * Holds the confirm button of the most recently built popup; each build method replaces it.
	 */
	private Button okButton;
	/**
	 * Set true by ScrollStateListener while the start-time wheel is flung and read by
	 * WheelValueListener to skip per-step rebuilds.
	 */
	boolean scrolling = false;
	Context context;
	private int width;// PopupWindow的宽度
	private int height;// PopupWindow的高度
	TextView target;// 显示所选地区的文本框

	public WheelPickerBuilder(Context context, int width, int height,
			TextView target) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.target = target;
	}

	/**
	 * Every popup is created here with the builder's width and height. It is focusable and
	 * touchable, accepts outside touches and asks for the soft keyboard in resize mode.
	 */
	private PopupWindow createPopup() {
		PopupWindow window = new PopupWindow(context);
		window.setWidth(width);
		window.setHeight(height);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		return window;
	}

	/**
	 * The three setup helpers share one adapter style, and each resets the wheel to item 0 so the
	 * position stays valid for a new, possibly shorter list. setupWheelRow takes data[index] and
	 * setupWheelCell takes data[index1][index2].
	 */
	void setupWheel(WheelView wheel, String[] data) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, data);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
	}

	final void setupWheelRow(WheelView wheel, String[][] data, int index) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, data[index]);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);
	}

	void setupWheelCell(WheelView wheel, String[][][] data, int index1,
			int index2) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, data[index1][index2]);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(0);

	}

	/**
	 * Counts the slots equal to 1 and logs the count; any other value is not counted.
	 */
	final int countSelected(int[] selectedArray) {
		int count = 0;
		for (int i = 0; i < selectedArray.length; i++)
			if (selectedArray[i] == 1) {
				count++;
			}
		Log.d("selectedNum", count + "");
		return count;
	}

	/**
	 * The type argument picks the wheel: 0 is height 150 to 200 cm (51 values), 1 is weight 35 to
	 * 100 kg (66 values), and 2 is the figure labels. Any other type falls into the weight range
	 * with an empty title.
	 */
	public PopupWindow buildSingleWheelPopup(final int type,
			final TextView target) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.single_wheel_layout, null);
		final PopupWindow window = createPopup();
		window.setContentView(contentView); // 设置PopupWindow显示的内容
		window.setBackgroundDrawable(null);

		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		switch (type) {
		case 0:
			tv_title.setText("身高(cm)");
			break;
		case 1:
			tv_title.setText("体重(kg)");
			break;
		case 2:
			tv_title.setText("身材");
			break;

		}

		WheelView wvData = (WheelView) contentView.findViewById(R.id.wv);
		wvData.setVisibleItems(5);

		String[] data = null;
		int length;
		if (type != 2) {
			if (type == 0)
				length = 51;
			else
				length = 66;

			data = new String[length];
			int start=0;
			if(type==0)
				start=150;
			else
				start=35;
			for (int i = 0; i < data.length; i++)
				data[i] = String.valueOf(start + i);
		} else {
			length = LabelData.figures.length;
			data = LabelData.figures;
		}
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, data);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));

		wvData.setViewAdapter(adapter);
		// Starts in the middle: index 25 shows 175 for height, 33 shows 68 for weight, and the
		// figure list opens at length / 2.
		wvData.setCurrentItem(length / 2);

		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SingleChoiceConfirmListener(this,
				target, data, wvData, window));
		return window;
	}

	public PopupWindow buildTimePopup(final TextView target, boolean dealTime) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.time_layout, null);
		final PopupWindow window = createPopup();
		window.setContentView(contentView); // 设置PopupWindow显示的内容
		window.setBackgroundDrawable(null);

		WheelView wheel_startTime = (WheelView) contentView
				.findViewById(R.id.wv_startTime);
		wheel_startTime.setVisibleItems(3);
		String[] startTimes = LabelData.startTimes;

		// index is where both time lists are cut. Without dealTime it stays 0 and both lists are
		// used whole.
		int index = 0;
		if (dealTime) {// 若为即时成交，则修改起始时间取值范围
			Date date = new Date();
		    SimpleDateFormat f = new SimpleDateFormat("HH:mm"); 
		    String d = f.format(date);
			int hour = Integer.parseInt(d.split(":")[0]);
			int minute = Integer.parseInt(d.split(":")[1]);

			// hf is the first half-hour mark at least one hour ahead, in hours: 14:00 gives 15.0,
			// 14:20 gives 15.5 and 14:45 gives 16.0. So at 14:20, index is (15.5 - 6.0) / 0.5 =
			// 19.
			float hf;
			if (minute == 0)
				hf = hour - 1 + 2;
			else if (minute <= 30)
				hf = (float) (hour - 0.5 + 2);
			else
				hf = hour + 2;
			// Before 04:30 the earliest start is the first one, 06:00; after 22:30 the last one,
			// 23:30. Both time arrays are cut at this same index.
			index = Math.min(startTimes.length - 1, Math.max(0, (int) ((hf - 6.0) / 0.5)));

			List arrayList = Arrays.asList(startTimes).subList(index,
					startTimes.length);
			// The start list is replaced by its tail, so wheel positions count from index rather
			// than from the start of the full list.
			startTimes = new String[arrayList.size()];
			arrayList.toArray(startTimes);
			Log.v("hour,minute,hf,index", "" + hour + "," + minute + "," + hf
					+ "," + index);

		}

		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, startTimes);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));
		wheel_startTime.setViewAdapter(adapter);
		wheel_startTime.setCurrentItem(0);

		WheelView wheel_endTime = (WheelView) contentView
				.findViewById(R.id.wv_endTime);
		wheel_endTime.setVisibleItems(3);
		String[] endTimes = LabelData.endTimes;
		// Because both lists are cut at the same index, position p of the start wheel and position
		// p of endTimes refer to the same original slot. The listeners below rely on this when
		// they list endTimes from the start position on.
		List arrayList = Arrays.asList(endTimes).subList(index,
				endTimes.length);
		endTimes = new String[arrayList.size()];
		arrayList.toArray(endTimes);
		adapter = new ArrayWheelAdapter(context, endTimes);
		adapter.setTextSize(18);
		adapter.setTextColor(context.getResources().getColor(R.color.textview_default));
		wheel_endTime.setViewAdapter(adapter);
		wheel_endTime.setCurrentItem(0);

		// Both listeners are needed. The changing listener rebuilds on taps and single steps, the
		// scrolling listener rebuilds once after a fling, and the scrolling flag silences the
		// changing listener in between.
		wheel_startTime.addChangingListener(new WheelValueListener(this, endTimes,
				wheel_endTime));
		wheel_startTime.addScrollingListener(new ScrollStateListener(this, endTimes,
				wheel_startTime, wheel_endTime));

		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		// The confirm listener receives the cut lists, the offset index and the target argument
		// rather than the target field.
		okButton.setOnClickListener(new HourRangeConfirmListener(this, startTimes,
				wheel_startTime, endTimes, wheel_endTime, index, target, window));
		return window;
	}

	/**
	 * regionIndex is an out-parameter of at least three slots. It is filled with the three wheel
	 * positions only when the confirm button is pressed.
	 */
	public PopupWindow buildCityPopup(
			final int[] regionIndex) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.cities_layout, null);
		final PopupWindow window = createPopup();
		window.setContentView(contentView); // 设置PopupWindow显示的内容
		window.setBackgroundDrawable(null);
		WheelView countryWheel = ((WheelView) contentView
				.findViewById(R.id.wv_country));
		countryWheel.setVisibleItems(5);
		countryWheel.setViewAdapter(new CountryWheelAdapter(this, context));
		final String cityDatas[][] = RegionData.cities;
		final String areaDatas[][][] = RegionData.areas;

		final WheelView cityWheel = (WheelView) contentView
				.findViewById(R.id.wv_city);
		cityWheel.setVisibleItems(5);
		final WheelView areaWheel = (WheelView) contentView
				.findViewById(R.id.wv_area);
		areaWheel.setVisibleItems(5);
		countryWheel
				.addChangingListener(new CascadeFirstChangeListener(this, cityWheel,
						cityDatas, areaWheel, areaDatas, countryWheel));
		countryWheel
				.addScrollingListener(new CascadeFirstScrollListener(this, cityWheel,
						cityDatas, countryWheel, areaWheel, areaDatas));
		cityWheel.addChangingListener(new CascadeSecondChangeListener(this, countryWheel,
				areaWheel, areaDatas));
		cityWheel.addScrollingListener(new CascadeSecondScrollListener(this, areaWheel,
				areaDatas, countryWheel, cityWheel));
		// The initial state is country 0, city row 0 and the area list of country 0, city 0. It is
		// set before the confirm listener can read the wheels.
		countryWheel.setCurrentItem(0);
		setupWheelRow(cityWheel, cityDatas, 0);
		setupWheelCell(areaWheel, areaDatas,
				countryWheel.getCurrentItem(), 0);

		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new CityPickClickListener(this, regionIndex,
				countryWheel, cityWheel, areaWheel, window));
		return window;
	}

	/**
	 * selected must have at least databank.length slots. Entries already set to 1 start checked,
	 * and clicks update the array in place up to selectLimit.
	 */
	public PopupWindow buildMultiSelectPopup(final String databank[],
			final int selected[], final TextView target, final int selectLimit) {

		// multiSelected is reset here, but the click state goes into the caller's selected array.
		multiSelected = new int[7];
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pw_one, null);
		// 动态添加TextView
		final LinearLayout ll_select = (LinearLayout) contentView
				.findViewById(R.id.ll_select);
		PopupWindow window = createPopup();
		window.setBackgroundDrawable(null);
		window.setContentView(contentView); // 设置PopupWindow显示的内容。
		for (int i = 0; i < databank.length; i++) {
			View v = LayoutInflater.from(context).// 将select2布局填充进来
					inflate(R.layout.select2, null, false);
			TextView tv_select = (TextView) v.findViewById(R.id.tv_select);
			tv_select.setText(databank[i]);
			ll_select.addView(v);
		}

		// Each child is cast to a FrameLayout with the text at child 0 and the check mark at child
		// 1, so select2 must have that shape.
		for (int i = 0; i < ll_select.getChildCount(); i++) {
			FrameLayout frameLayout = (FrameLayout) ll_select.getChildAt(i);
			TextView tv = (TextView) frameLayout.getChildAt(0);
			ImageView im = (ImageView) frameLayout.getChildAt(1);
			if (selected[i] == 1) {
				im.setVisibility(View.VISIBLE);
			}
			tv.setOnClickListener(new SelectItemClickListener(this, selected,
					i, selectLimit, im));
		}

		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new MultiChoiceConfirmListener(this, databank,
				selected, target, window));
		return window;
	}

	/**
	 * The first six entries go in the top row and the rest in the second. databank needs at least
	 * six entries, and selectedArray needs a slot for each entry.
	 */
	public PopupWindow buildPairSelectPopup(final String databank[],
			final int selectedArray[], final TextView target,
			final int selectLimit) {

		// pairSelected is reset here, but the click state goes into selectedArray.
		pairSelected = new int[12];
		View contentView = LayoutInflater.from(context).inflate(R.layout.pw_two,
				null);
		// 动态添加TextView
		final LinearLayout ll_select = (LinearLayout) contentView
				.findViewById(R.id.ll_select);
		final LinearLayout ll_selectsecond = (LinearLayout) contentView
				.findViewById(R.id.ll_select2);

		PopupWindow window = createPopup();
		window.setBackgroundDrawable(null);
		window.setContentView(contentView); // 设置PopupWindow显示的内容。

		for (int i = 0; i < 6; i++) {
			View v = LayoutInflater.from(context).// 将select2布局填充进来
					inflate(R.layout.select2, null, false);
			TextView tv_select = (TextView) v.findViewById(R.id.tv_select);
			tv_select.setText(databank[i]);
			ll_select.addView(v);
		}

		for (int i = 0; i < ll_select.getChildCount(); i++) {
			FrameLayout frameLayout = (FrameLayout) ll_select.getChildAt(i);

			TextView tv = (TextView) frameLayout.getChildAt(0);
			ImageView im = (ImageView) frameLayout.getChildAt(1);
			if (selectedArray[i] == 1) {
				im.setVisibility(View.VISIBLE);
			}
			tv.setOnClickListener(new ImageToggleListener(this, selectedArray, i,
					selectLimit, im));
			
		}

		for (int i = 6; i < databank.length; i++) {
			View v = LayoutInflater.from(context).// 将select2布局填充进来
					inflate(R.layout.select2, null, false);
			TextView tv_select = (TextView) v.findViewById(R.id.tv_select);
			tv_select.setText(databank[i]);
			ll_selectsecond.addView(v);
		}

		for (int i = 0; i < ll_selectsecond.getChildCount(); i++) {
			
			FrameLayout frameLayout = (FrameLayout) ll_selectsecond
					.getChildAt(i);
			TextView tv = (TextView) frameLayout.getChildAt(0);ImageView im = (ImageView) frameLayout.getChildAt(1);
			// Second-row cell i maps to slot i + 6 of the same array, so both rows write to one
			// flag array. For example, the second cell of the lower row is slot 7.
			if (selectedArray[i + 6] == 1) {
				im.setVisibility(View.VISIBLE);
			}
			tv.setOnClickListener(new SecondRowToggleListener(this, selectedArray,
					i + 6, selectLimit, im));
			

		}

		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new PairChoiceConfirmListener(this,databank,selectedArray,target,window));
		return window;
	}
}
