/*
 * Writes one upload progress value from ImageUploadCallback into the percentage text on the UI
 * thread. For example, 75 becomes "75%".
 */
package com.example.timemarket.bidding;

class UploadProgressRunnable implements Runnable {
    final ImageUploadCallback parent;
    private final ChatViewHolder holder;
    private final int progress;

    UploadProgressRunnable(ImageUploadCallback parent, ChatViewHolder holder, int progress) {
        this.parent = parent;
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.holder.sendPercentText.setText(this.progress + "%");
    }
}
