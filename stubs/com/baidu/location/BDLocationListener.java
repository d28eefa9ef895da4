package com.baidu.location;

// Stands in for the location SDK's listener.
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
