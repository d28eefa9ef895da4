/*
 * Caches the single ImageView of a photo strip cell for AddPhotoAdapter.
 */
package com.example.timemarket.bidding;

import android.widget.ImageView;

public class SingleImageHolder {
	public ImageView image;
}
