/*
 * Opens AllBuyersActivity when the cell at position 7 is tapped and there are more than 8 buyers.
 * Any other tap does nothing.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

class BuyerListItemClickListener implements AdapterView.OnItemClickListener{
	
	final UserInterfaceActivity activity;
	private final List buyers;
	BuyerListItemClickListener(UserInterfaceActivity activity,List buyers){
		this.activity = activity;
		this.buyers = buyers;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
		if(buyers.size()>8&&position==7){
			Intent intent = new Intent(activity, AllBuyersActivity.class);
			// The whole buyers list becomes the single element of another list. That list is sent
			// under "bundle"/"buyerList", so the receiver has to unwrap one level.
			ArrayList buyersHolders = new ArrayList();
			buyersHolders.add(buyers);
			Bundle buyerBundle = new Bundle();
			buyerBundle.putParcelableArrayList("buyerList", buyersHolders);
			intent.putExtra("bundle", buyerBundle);
			activity.startActivity(intent);
		}
	}	
}
