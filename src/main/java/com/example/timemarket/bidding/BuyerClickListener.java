/*
 * Handles item taps in a list of buyers, using the owning SellTimeAdapter's context to start
 * activities. With more than eight buyers, a tap on the eighth cell opens AllBuyersActivity with
 * the buyers in a bundle. Any other tap opens UserInfoActivity for the tapped buyer with buyer and
 * product fields as extras, expecting a result under request code 0.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.timemarket.R;
import com.example.timemarket.activity.AllBuyersActivity;
import com.example.timemarket.activity.UserInfoActivity;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;

import java.util.ArrayList;
import java.util.List;

class BuyerClickListener implements AdapterView.OnItemClickListener {
	private final List buyers;
	private final Product product;
	final SellTimeAdapter owner;

	BuyerClickListener(SellTimeAdapter sellTimeAdapter, List buyers,
			Product product) {
		owner = sellTimeAdapter;
		this.buyers = buyers;
		this.product = product;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// with more than 8 buyers the eighth cell opens the full list
		if ((buyers.size() > 8) && (position == 7)) {
			Intent intent = new Intent(owner.context, AllBuyersActivity.class);
			// The whole buyers list is added as one element, so the "buyerList" extra is a
			// one-element list whose only element is the list itself.
			ArrayList buyerLists = new ArrayList();
			buyerLists.add(buyers);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("buyerList", buyerLists);
			intent.putExtra("bundle", bundle);
			owner.context.startActivity(intent);
		} else {
			Intent intent = new Intent(owner.context, UserInfoActivity.class);
			intent.putExtra("from", 1);
			// The extras give getters other meanings: getProductId is sent as the user id,
			// getStock as the price, getThumbnail as the url and getImageUrl as sex.
			ProductDetail buyer = (ProductDetail) buyers.get(position);
			intent.putExtra("userid", buyer.getProductId());
			intent.putExtra("price", buyer.getStock());
			intent.putExtra("productid", product.getLevel());
			intent.putExtra("startTime", product.getCreatedAt());
			intent.putExtra("endTime", product.getUpdatedAt());
			intent.putExtra("url", buyer.getThumbnail());
			intent.putExtra("sex", buyer.getImageUrl());
			intent.putExtra("buyername", buyer.getName());
			intent.putExtra("proStatus", product.getRating());
			((Activity) owner.context).startActivityForResult(intent, 0);
			((Activity) owner.context).overridePendingTransition(
					R.anim.tran_in, R.anim.tran_out);

		}
	}
}
