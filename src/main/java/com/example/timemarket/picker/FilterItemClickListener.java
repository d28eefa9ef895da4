/*
 * Click handler for one cell of a filter popup tab. It toggles the cell's flag in the tab's
 * selection array and keeps at most one highlighted cell per tab by clearing the cell recorded in
 * the popup's selectedLayouts. It also mirrors the choice into the shared selections map, keyed by
 * tab index.
 */
package com.example.timemarket.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.list.views.CityList;
import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;

class FilterItemClickListener implements View.OnClickListener {
	final FilterPopup owner;
	private final int[] selectedArray;
	private final int itemIndex;
	private final int tabIndex;
	private final ImageView icon;
	private final TextView label;
	private final FrameLayout frameLayout;

	FilterItemClickListener(FilterPopup owner, int[] selectedArray,
			int itemIndex, int tabIndex, ImageView icon, TextView label,
			FrameLayout frameLayout) {
		this.owner = owner;
		this.selectedArray = selectedArray;
		this.itemIndex = itemIndex;
		this.tabIndex = tabIndex;
		this.icon = icon;
		this.label = label;
		this.frameLayout = frameLayout;
	}

	@Override
	public void onClick(View arg0) {
		// For the last area cell, the flag stays 0 and context is cast to Activity. On the sort
		// tab, checkGps also starts location, and a failed check changes nothing.
		if (selectedArray[itemIndex] == 0) {
			// 如果是地区，地区列表里的最后一个的含义是“其他”
			if (tabIndex == 1 && itemIndex == owner.areaSelected.length - 1) {
				((Activity) owner.context).startActivityForResult(new Intent(
						owner.context, CityList.class), 8);

			}// 选择排序项时，先检查GPS可用性
			else if (tabIndex !=0|| owner.checkGps()) {

				// 如果已经有选中的，清除原来选中的
				if (owner.findSelectedIndex(selectedArray) != -1) {
					selectedArray[owner.findSelectedIndex(selectedArray)] = 0;
					TextView tv = (TextView) owner.selectedLayouts[tabIndex]
							.getChildAt(0);
					ImageView im = (ImageView) owner.selectedLayouts[tabIndex]
							.getChildAt(1);
					im.setVisibility(View.GONE);
					tv.setTextColor(owner.context.getResources().getColor(
							R.color.filter_tv_normal));
				}
				// 设置当前选中的
				icon.setVisibility(View.VISIBLE);
				label.setTextColor(owner.context.getResources().getColor(
						R.color.filter_tv_selected));
				selectedArray[itemIndex] = 1;
				owner.selectedLayouts[tabIndex] = frameLayout;
				// The area tab stores the label text and the other tabs store the item index as
				// text. For example, the second sex cell puts key 2 to "1".
				if(tabIndex==1)	
					owner.selections.put(tabIndex, LabelData.areas[itemIndex]+"");
				else 
					owner.selections.put(tabIndex, itemIndex+"");

			}
		} else {
			icon.setVisibility(View.GONE);
			label.setTextColor(owner.context.getResources().getColor(
					R.color.filter_tv_normal));
			// Deselecting removes the tab's whole entry, so the map holds at most one value per
			// tab.
			selectedArray[itemIndex] = 0;
			owner.selections.remove(tabIndex);
		}

	}
}
