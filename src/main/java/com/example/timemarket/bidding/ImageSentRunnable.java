/*
 * Runs on the UI thread after a send succeeds. It hides the progress views for image messages,
 * then redraws the adapter for any message type so each row reflects the new status.
 */
package com.example.timemarket.bidding;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageSentRunnable implements Runnable {
    final ImageProgressCallback parent;
    private final EMMessage message;
    private final ChatViewHolder holder;

    ImageSentRunnable(ImageProgressCallback parent, EMMessage message, ChatViewHolder holder) {
        this.parent = parent;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.holder.sendProgress.setVisibility(View.GONE);
            this.holder.sendPercentText.setVisibility(View.GONE);
        }
        this.parent.adapter.notifyDataSetChanged();
    }

}
