package com.example.timemarket.activity;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener{
	final UserInterfaceActivity activity;
	TabChangeListener(UserInterfaceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTabChanged(String tabId) {
		try{
			activity.tabHost.setCurrentTabByTag(tabId);
			// Relabels the tabs after each change; a failure is logged and the tab still switches.
			activity.formatTabLabels(activity.tabHost.getTabWidget());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
