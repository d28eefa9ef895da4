/*
 * Opens BiddingActivity for one product when a bid button is tapped. It passes the product id and
 * minimum price captured at construction as the extras "productid" and "minprice".
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.example.timemarket.R;

class BidClickListener implements View.OnClickListener {
	final TabContentFactory owner;
	private final int productId;
	private final int minPrice;

	BidClickListener(TabContentFactory tabContentFactory, int productId,
			int minPrice) {
		this.owner = tabContentFactory;
		this.productId = productId;
		this.minPrice = minPrice;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.activity,
				BiddingActivity.class);
		intent.putExtra("productid", productId);
		intent.putExtra("minprice", minPrice);
		owner.activity.startActivityForResult(intent, 0);
		owner.activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		// Records which button started this bid in the shared activity field bidButton, after the
		// launch; each tap overwrites the previous one.
		owner.activity.bidButton = (Button) view;
	}
}
