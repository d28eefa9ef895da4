package com.eltetor.list.views;

import android.view.View;

/**
 * Scrolls the list to the first row of the touched group and briefly shows that group's name in
 * the overlay.
 */
class LetterTouchListener implements LetterChangeListener {

	final CityList cityList;

	LetterTouchListener(CityList list){
		this.cityList = list;
	}

	@Override
	public void onLetterChanged(String str) {
		if(cityList.positionMap.get(str) != null) {
			int pos = (Integer) cityList.positionMap.get(str);
			cityList.listView.setSelection(pos);
			cityList.overlayText.setText(cityList.letters[pos]);
			cityList.overlayText.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1500 ms timer on each touch; strings
			// absent from positionMap do nothing.
			cityList.handler.removeCallbacks(cityList.hideOverlayTask);
			cityList.handler.postDelayed(cityList.hideOverlayTask, 1500);
		}

	}

}
