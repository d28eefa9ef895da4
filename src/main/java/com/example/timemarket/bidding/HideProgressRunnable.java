/*
 * Runs on the UI thread when ImageUploadCallback reports success, and hides the holder's upload
 * progress bar and percentage text.
 */
package com.example.timemarket.bidding;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ImageUploadCallback parent;
    private final ChatViewHolder holder;

    HideProgressRunnable(ImageUploadCallback parent, ChatViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.sendProgress.setVisibility(View.GONE);
        this.holder.sendPercentText.setVisibility(View.GONE);
    }
}
