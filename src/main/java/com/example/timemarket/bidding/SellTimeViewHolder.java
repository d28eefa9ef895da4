/*
 * Has no logic of its own. Code in the same package fills and reads the package-private fields
 * directly. Nothing here checks that every field has been set.
 */
package com.example.timemarket.bidding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views for one row of the seller's time list.
 */
class SellTimeViewHolder {

	/**
	 * The fields are grouped by view type only, so each field is tied to its child view by its
	 * name and not by its position in this list.
	 */
	TextView dateView, remindTimeView, statusView, timeRangeView, priceView, totalTimeView,
			summaryView, locationView, titleView, bidderCountView, highestPriceView, resultView,
			remindTime2View, reasonView, sellerComplaintView;
	ImageView deleteIcon, resultIcon;
	Button remindButton, agreeButton, complaintButton;
	GridView bidderGrid;
	LinearLayout resultLayout;
	View isolationView;
}
