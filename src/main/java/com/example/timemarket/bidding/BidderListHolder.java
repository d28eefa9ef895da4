/*
 * Holds the four child views of a bidder list row so BidderListAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.example.timemarket.bidding;

import android.widget.ImageView;
import android.widget.TextView;

class  BidderListHolder{
	
    ImageView avatar;
    TextView nameView; 
    TextView timeView; 
    TextView priceView; 

	final BidderListAdapter owner;
	
	BidderListHolder(BidderListAdapter bidderadapter) {
		owner = bidderadapter;
	}
}
