/*
 * Caches a record row's label, time and price views for RecordAdapter.
 */
package com.example.timemarket.bidding;

import android.widget.TextView;

class RecordHolder {

	TextView label;
	TextView timeView;
	TextView priceView;
	final RecordAdapter owner;

	RecordHolder(RecordAdapter recordadapter) {
		this.owner = recordadapter;
	}
}
