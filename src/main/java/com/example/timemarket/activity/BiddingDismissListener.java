/*
 * Dialog button handler for BiddingActivity that just closes the dialog it was clicked in,
 * whichever button was pressed.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

	class BiddingDismissListener implements DialogInterface.OnClickListener {
		final BiddingActivity activity;

		BiddingDismissListener(BiddingActivity biddingActivity) {
			this.activity = biddingActivity;

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
