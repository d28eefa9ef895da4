package com.example.timemarket.bidding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the child views of a conversation row (row_chat_history).
 */
class ItemViewHolder {
	TextView titleText;
	TextView unreadText;
	TextView messageText;
	TextView timeText;
	ImageView iconImage;
	LinearLayout itemLayout;
	Button deleteButton;
}
