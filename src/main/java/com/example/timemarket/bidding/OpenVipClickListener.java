/*
 * Opens OpenVipActivity when UpdateImageAdapter's VIP badge is tapped; the adapter's context must
 * be an Activity for the slide transition cast.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.timemarket.R;
import com.example.timemarket.activity.OpenVipActivity;

class OpenVipClickListener implements View.OnClickListener {
	final UpdateImageAdapter owner;

	OpenVipClickListener(UpdateImageAdapter updateImageAdapter) {
		owner = updateImageAdapter;
	}

	public void onClick(View view) {
		Intent intent = new Intent(owner.context, OpenVipActivity.class);
		owner.context.startActivity(intent);
		((Activity) owner.context).overridePendingTransition(R.anim.tran_in,
				R.anim.tran_out);
	}
}
