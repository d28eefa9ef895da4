/*
 * Holds the views of one chat row, so that adapters and send callbacks can later update text,
 * progress, fail and read marks without looking the views up again.
 */
package com.example.timemarket.bidding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//ChatViewHolder
public class ChatViewHolder {
	TextView timeText;
	TextView nameText;
	ImageView avatar;
	ImageView statusIcon;
	/**
	 * The progress runnables show and hide sendProgress and sendPercentText together.
	 */
	ProgressBar sendProgress;
	TextView sendPercentText;
	TextView contentText;
	ImageView sendFailIcon;
	ImageView readIcon;//用来标记是否已读feedback 
	//=======voice
	TextView durationText;
	//=======video
	ImageView thumbnail;
	TextView sizeText;
	//============
	LinearLayout container;
}
