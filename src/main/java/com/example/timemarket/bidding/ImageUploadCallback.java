/*
 * Follows one image upload. Each callback posts a runnable to the adapter's activity, because the
 * holder's views must be changed on the UI thread: HideProgressRunnable on success,
 * SendFailRunnable on error, and UploadProgressRunnable on each progress report.
 */
package com.example.timemarket.bidding;

import android.util.Log;

import com.easemob.EMCallBack;

class ImageUploadCallback implements EMCallBack {
    final ChatMessageAdapter adapter;
    private final ChatViewHolder holder;

    ImageUploadCallback(ChatMessageAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Log.d("msg", "send image message successfully");

        this.adapter.activity.runOnUiThread(new HideProgressRunnable(this, holder));
    }

    @Override
    public void onError(int code, String message) {
        this.adapter.activity.runOnUiThread(new SendFailRunnable(this, holder));
    }

    @Override
    public void onProgress(final int progress, String status) {
        this.adapter.activity.runOnUiThread(new UploadProgressRunnable(this, holder, progress));
    }

}
