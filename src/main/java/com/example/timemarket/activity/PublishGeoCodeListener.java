/*
 * Turns the geocoding answer for the publish screen's address into a saved location. A successful
 * result passes its longitude and latitude to saveLocation. A first failure starts one retry that
 * looks up the district within its city. If that also fails, a toast asks the user to choose again
 * and the retry is re-armed.
 */
package com.example.timemarket.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.data.RegionData;

class PublishGeoCodeListener implements OnGetGeoCoderResultListener {
	final PublishMytimeActivity activity;
	
	// one retry with city and district is allowed before the user is asked to choose again
	boolean canTry;
	
	PublishGeoCodeListener(PublishMytimeActivity activity){
		this.activity = activity;
		canTry = true;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if(result!=null && result.error==SearchResult.ERRORNO.NO_ERROR){
			double lon = result.getLocation().longitude;
			double lat = result.getLocation().latitude;
			
			activity.saveLocation(lon, lat);
		}else if(this.canTry){
			// regionCodes[0] and [1] index the city table, and all three codes index the area
			// table; the retry's answer comes back into this same method.
			activity.geoCoder.geocode(new GeoCodeOption().city(RegionData.cities[activity.regionCodes[0]][activity.regionCodes[1]]).address(RegionData.areas[activity.regionCodes[0]][activity.regionCodes[1]][activity.regionCodes[2]]));
			// Cleared once the retry is issued, so the next failure ends the attempts instead of
			// looping.
			this.canTry = false;
		}else{								
			AppUtils.showToast(activity, "在地图上未找到该地址，请重新选择省市区");	
			// Re-armed so that a later lookup again gets one retry.
			this.canTry = true;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if(result!=null && result.error!=SearchResult.ERRORNO.NO_ERROR){
			;
		}
	}

}
