/*
 * Copies the rating into activity.playScores each time it changes, dropping the fraction; for
 * example, 3.5 stores 3.
 */
package com.example.timemarket.activity;

import android.util.Log;
import android.widget.RatingBar;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final UserInfoUpdateActivity activity;
	public RatingChangeListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
		Log.d("rating status", "当前值:" + ratingBar.getRating() + "步长:"+ ratingBar.getStepSize() + "\n");
		activity.playScores = (int)ratingBar.getRating();
	}
}
