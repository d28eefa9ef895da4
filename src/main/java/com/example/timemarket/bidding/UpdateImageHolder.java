/*
 * Caches a thumbnail cell's image and VIP badge views for UpdateImageAdapter.
 */
package com.example.timemarket.bidding;

import android.widget.ImageView;

class UpdateImageHolder {
	ImageView image;
	ImageView vipBadge;
	final UpdateImageAdapter owner;

	UpdateImageHolder(UpdateImageAdapter updateImageAdapter) {
		owner = updateImageAdapter;
	}
}
