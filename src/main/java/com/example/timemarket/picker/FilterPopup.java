/*
 * Drop-down filter panel with five tabs: sort, area, sex, price and skill, numbered 0 to 4. The
 * constructor inflates the layout and binds every label cell to a FilterItemClickListener. That
 * listener shares this popup's flag arrays, selectedLayouts and the caller's selections map. In
 * this code, the listener and selectCity are what change the selection state. selectCity lets a
 * city name pick an area and falls back to the free-text "other city" cell for names not in the
 * list.
 */
package com.example.timemarket.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.NetworkUtils;

import java.util.Map;

public class FilterPopup extends PopupWindow {
	/**
	 * One flag array per filter group, 1 meaning the item at that index is selected. Each popup
	 * has its own, matching the items it shows highlighted.
	 */
	public int areaSelected[] = new int[LabelData.areas.length];
	public int sexSelected[] = new int[LabelData.sexes.length];
	public int sortSelected[] = new int[LabelData.sorts.length];
	public int priceSelected[] = new int[LabelData.prices.length];
	public int skillSelected[] = new int[LabelData.skills.length];

	/**
	 * The highlighted cell of each tab, indexed by tab number. It is used to un-highlight that
	 * cell when another cell in the same tab is chosen.
	 */
	public FrameLayout selectedLayouts[] = new FrameLayout[5];

	private View contentView;
	Context context;
	/**
	 * Supplied by the caller and written in place, with tab indices as keys. The area tab holds a
	 * name and the other tabs hold an item index as text.
	 */
	Map selections;
	private ViewGroup cityLayout;

	public FilterPopup(Context context, Map selections) {
		super();
		this.context = context;
		this.selections = selections;
		initView();
	}

	/**
	 * Returns whether GPS is on. When it is, it also starts a location request through the
	 * application, so a call has a side effect.
	 */
	final boolean checkGps() {

		if (!NetworkUtils.isGpsEnabled(context)) {
			AppUtils.showToast(context, "您的GPS功能不可用，请检查是否已经开启~");
			return false;
		} else {
			MyApplication.getInstance().startLocation();
			return true;
		}

	}

	public void toggle(View v) {
		if (!this.isShowing()) {
			// Shown below v and pushed further down by v's layout-param height.
			this.showAsDropDown(v, 0, v.getLayoutParams().height);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Returns the first index holding 1, or -1 when no slot does or the array is empty.
	 */
	int findSelectedIndex(int[] selectedArray) {
		int i;
		for (i = 0; i < selectedArray.length; i++) {
			if (selectedArray[i] == 1) {
				break;
			}
		}

		return (i < selectedArray.length) ? i : -1;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.filter, null);
		this.cityLayout = (ViewGroup) contentView.findViewById(R.id.otherCity);
		this.setContentView(contentView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(R.style.AnimationPreview);
		bindAll();
	}

	private void bindTable(int id, int[] selectedArray, String[] labelArray,
			int tabIndex) {
		TableLayout regionTableLayout = (TableLayout) contentView
				.findViewById(id);

		int index = 0;

		// index keeps counting across rows, so cells are numbered row by row. With four cells per
		// row, the first cell of the second row is item 4. labelArray needs an entry for every
		// cell.
		for (int i = 0; i < regionTableLayout.getChildCount(); i++) {
			TableRow regionRow = (TableRow) regionTableLayout.getChildAt(i);
			for (int j = 0; j < regionRow.getChildCount(); j++) {
				FrameLayout frameLayout = (FrameLayout) regionRow.getChildAt(j);
				bindItem(selectedArray, labelArray, frameLayout, index, tabIndex);
				index++;
			}

		}
	}

	private void bindItem(int[] selectedArray, String[] labelArray,
			FrameLayout frameLayout, int itemIndex, int tabIndex) {
		TextView label = (TextView) frameLayout.getChildAt(0);
		ImageView icon = (ImageView) frameLayout.getChildAt(1);
		label.setText(labelArray[itemIndex]);
		label.setOnClickListener(new FilterItemClickListener(this,
				selectedArray, itemIndex, tabIndex, icon, label, frameLayout));
	}

	/**
	 * These tab numbers must match the checks in FilterItemClickListener, where 0 triggers the GPS
	 * check and 1 the "other" area cell.
	 */
	private void bindAll() {
		bindLinear(R.id.ll_sort, sortSelected, LabelData.sorts, 0);
		bindTable(R.id.tl_area, areaSelected, LabelData.areas, 1);
		bindLinear(R.id.ll_sex, sexSelected, LabelData.sexes, 2);
		bindLinear(R.id.ll_price, priceSelected, LabelData.prices, 3);
		bindLinear(R.id.ll_selectskill, skillSelected, LabelData.skills, 4);

	}

	private void bindLinear(int id, int[] selectedArray, String[] labelArray,
			int tabIndex) {
		LinearLayout linear = (LinearLayout) contentView.findViewById(id);
		for (int i = 0; i < linear.getChildCount(); i++) {
			FrameLayout frameLayout = (FrameLayout) linear.getChildAt(i);
			bindItem(selectedArray, labelArray, frameLayout, i, tabIndex);
		}
	}

	/**
	 * Chooses a city by name, for example from a location result. "北京市" is matched as "北京". A
	 * known area is chosen by clicking its cell, so it follows the normal click path; an area
	 * already chosen stays chosen.
	 */
	public void selectCity(String cityName) {
		if (cityName.endsWith("市"))
			cityName = cityName.substring(0, cityName.length() - 1);
		int cityIndex;
		for (cityIndex = 0; cityIndex < LabelData.areas.length; cityIndex++) {

			if (LabelData.areas[cityIndex].equals(cityName))
				break;

		}

		if (cityIndex < LabelData.areas.length) {

			TableLayout tl_area = (TableLayout) contentView
					.findViewById(R.id.tl_area);
			// Only the first two table rows are searched, and the first is taken to hold rowLength
			// cells. With rowLength 4, index 5 is the second cell of the second row.
			int rowLength = ((TableRow) tl_area.getChildAt(0)).getChildCount();
			final TextView innerTv;

			if (cityIndex < rowLength)
				innerTv = (TextView) ((FrameLayout) ((TableRow) tl_area
						.getChildAt(0)).getChildAt(cityIndex)).getChildAt(0);
			else
				innerTv = (TextView) ((FrameLayout) ((TableRow) tl_area
						.getChildAt(1)).getChildAt(cityIndex - rowLength))
						.getChildAt(0);
			if (areaSelected[cityIndex] == 0)
				innerTv.performClick();
		} else {
			// A name not in the list goes into the "other city" cell. The previous area highlight
			// is cleared, this cell is shown as selected, the last area flag is set and the name
			// is stored under tab 1.
			TextView label = (TextView) cityLayout.getChildAt(0);
			ImageView icon = (ImageView) cityLayout.getChildAt(1);
			label.setText(cityName);

			if (findSelectedIndex(areaSelected) != -1) {
				areaSelected[findSelectedIndex(areaSelected)] = 0;
				TextView tv = (TextView) selectedLayouts[1]
						.getChildAt(0);
				ImageView im = (ImageView) selectedLayouts[1]
						.getChildAt(1);
				im.setVisibility(View.GONE);
				tv.setTextColor(context.getResources().getColor(
						R.color.filter_tv_normal));
			}
			icon.setVisibility(View.VISIBLE);
			label.setTextColor(context.getResources().getColor(
					R.color.filter_tv_selected));
			areaSelected[areaSelected.length - 1] = 1;
			selectedLayouts[1] = (FrameLayout) cityLayout;
			selections.put(1, cityName);

		}

	}

}
