/*
 * Runnable that creates a VersionChecker for MainActivity with the flag true and starts its update
 * check.
 */
package com.example.timemarket.activity;

import com.example.timemarket.image.VersionChecker;

class MainUpdateRunnable implements Runnable {

	final MainActivity activity;

	MainUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new VersionChecker( activity, true).checkForUpdate();
	}

}
