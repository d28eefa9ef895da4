/*
 * Stores a location fix with location type 161 in MyApplication's static fields, including
 * province and city ids looked up from their names, then stops the location client.
 */
package com.example.timemarket;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.timemarket.image.TextLookup;

public class BaiduLocationListener implements BDLocationListener
{
	final MyApplication application;

	public BaiduLocationListener(final MyApplication application)
	{
		this.application = application;
	}

	@Override 
	public void onReceiveLocation(BDLocation location)
	{
		 
		if (location != null)
		{

			int errorCode = location.getLocType();

			// Only type code 161 is taken; any other code leaves the stored position unchanged and
			// the client running.
			if (errorCode == 161)
			{
				MyApplication.latitude = location.getLatitude();
				MyApplication.longitude = location.getLongitude();
				MyApplication.province = location.getProvince();
				MyApplication.city = location.getCity();
				MyApplication.provinceId = TextLookup.indexOfProvince(MyApplication.province);
				// A province that is not found leaves provinceId at -1 and cityId at whatever
				// value it had before.
				if(MyApplication.provinceId!=-1)
				{
					MyApplication.cityId = TextLookup.indexOfCity(MyApplication.provinceId,MyApplication.city);
				} 

				Log.v("经纬度", MyApplication.latitude + "," + MyApplication.longitude);
				// The client stops after the first accepted fix, so a later position needs another
				// start.
				application.locationClient.stop();
			}
		}

	}
}
