/*
 * Caches the image view of one grid cell, so ImageGridAdapter can skip findViewById when a cell is
 * reused.
 */
package com.example.timemarket.bidding;

import android.widget.ImageView;

class ImageGridViewHolder {
	final ImageGridAdapter adapter;
	ImageView image;
	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter=adapter;
	}
}
