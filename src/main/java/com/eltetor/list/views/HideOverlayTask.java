package com.eltetor.list.views;

import android.view.View;

/**
 * Hides the letter overlay; LetterTouchListener posts it to run 1500 ms after a touch.
 */
class HideOverlayTask implements Runnable {
	
	final CityList cityList;
	
	HideOverlayTask(CityList list){
		this.cityList = list;
	}
	
	@Override
	public void run() {
		cityList.overlayText.setVisibility(View.GONE);
	}

}
