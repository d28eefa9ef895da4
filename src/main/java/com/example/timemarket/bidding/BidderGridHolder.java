/*
 * Caches one bidder grid cell's child views so BidderGridAdapter looks them up once per inflated
 * cell, not on every bind.
 */
package com.example.timemarket.bidding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class BidderGridHolder {

	ImageView winnerIcon;
	ImageView newBadge;
	TextView nameView;
	TextView priceView;
	FrameLayout imageFrame;
	final BidderGridAdapter owner;

	BidderGridHolder(BidderGridAdapter bidgridadapter) {
		this.owner = bidgridadapter;
	}
}
