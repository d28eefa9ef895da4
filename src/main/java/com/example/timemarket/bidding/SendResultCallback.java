/*
 * Reports the end of a send to the adapter. Success and error both call refreshSendState with the
 * same message and holder, and progress reports are ignored.
 */
package com.example.timemarket.bidding;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendResultCallback implements EMCallBack {
    private final EMMessage message;
    private final ChatViewHolder holder;
    final ChatMessageAdapter adapter;

    SendResultCallback(ChatMessageAdapter adapter, EMMessage message, ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String error) {
        this.adapter.refreshSendState(message, holder);
    }

    @Override
    public void onSuccess() {
        this.adapter.refreshSendState(message, holder);
    }

}
