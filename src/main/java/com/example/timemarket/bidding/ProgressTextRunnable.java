/*
 * Writes one image progress value from ImageProgressCallback into the percentage text on the UI
 * thread. For example, 42 becomes "42%".
 */
package com.example.timemarket.bidding;

class ProgressTextRunnable implements Runnable {
    final ImageProgressCallback parent;
    private final ChatViewHolder holder;
    /**
     * Captured when the runnable is built, so each post shows the value of its own callback.
     */
    private final int progress;

    ProgressTextRunnable(ImageProgressCallback parent, ChatViewHolder holder, int progress) {
        this.parent = parent;
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.holder.sendPercentText.setText(this.progress + "%");
    }

}
