package com.example.timemarket.fragment;

import android.view.View;

/**
 * The user row of "me": opens the own homepage.
 */
class HomepageClickListener implements View.OnClickListener {
	final MyAppFragment fragment;

	HomepageClickListener(MyAppFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Which view was tapped does not matter; every tap opens the own homepage.
	 */
	@Override
	public void onClick(View v) {
		fragment.openHomepage();
	}
}
