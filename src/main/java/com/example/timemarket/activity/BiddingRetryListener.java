/*
 * Dialog button handler that sends the user on to BiddingActivity.goToRecharge; it does not
 * dismiss the dialog itself.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

	class BiddingRetryListener implements DialogInterface.OnClickListener {
		final BiddingActivity activity;

		BiddingRetryListener(BiddingActivity biddingActivity) {
			this.activity = biddingActivity;

		}

		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			activity.goToRecharge();
		}
	}
