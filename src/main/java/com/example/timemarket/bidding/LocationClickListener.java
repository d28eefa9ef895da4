/*
 * Holds the coordinates and address of a location message for its click listener, together with
 * the adapter it belongs to.
 */
package com.example.timemarket.bidding;

import android.view.View;

import com.easemob.util.LatLng;

class LocationClickListener implements View.OnClickListener {

	LatLng location;
	String address;
	final ChatMessageAdapter adapter;


	public LocationClickListener(ChatMessageAdapter adapter,LatLng loc, String address) {
		this.adapter=adapter;
		location = loc;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
	}
}
