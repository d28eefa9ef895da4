/*
 * Runs on the UI thread when an image upload fails. It hides the progress views, shows the failure
 * icon and displays a toast built from two string resources.
 */
package com.example.timemarket.bidding;

import android.view.View;
import android.widget.Toast;

import com.example.timemarket.R;

class SendFailRunnable implements Runnable {
    final ImageUploadCallback parent;
    private final ChatViewHolder holder;

    SendFailRunnable(ImageUploadCallback parent, ChatViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.sendProgress.setVisibility(View.GONE);
        this.holder.sendPercentText.setVisibility(View.GONE);
        this.holder.sendFailIcon.setVisibility(View.VISIBLE);
        final String SendFailedText = this.parent.adapter.activity.getString(R.string.send_fail)
                + this.parent.adapter.activity.getString(R.string.connect_failuer_toast);
        Toast.makeText(this.parent.adapter.activity, SendFailedText, Toast.LENGTH_SHORT).show();
    }

}
