/*
 * Tracks the sending of a chat message for its list row. Progress updates, for image messages
 * only, are posted to the UI thread as ProgressTextRunnable. Success is posted as
 * ImageSentRunnable, which hides the progress views and refreshes the adapter. Errors are ignored.
 */
package com.example.timemarket.bidding;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageProgressCallback implements EMCallBack {
    private final EMMessage message;
    private final ChatViewHolder holder;
    final ChatMessageAdapter adapter;

    ImageProgressCallback(ChatMessageAdapter adapter, EMMessage message, ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onProgress(final int progress, String status) {
        // Progress for non-image messages is dropped, so the percentage text only changes for
        // images.
        if (this.message.getType() == EMMessage.Type.IMAGE) {
            this.adapter.activity.runOnUiThread(new ProgressTextRunnable(this, holder, progress));
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess() {
        this.adapter.activity.runOnUiThread(new ImageSentRunnable(this, message, holder));
    }

}
