/*
 * Runs on the UI thread to show a message's final send state. For video it hides the percentage
 * text. On FAIL it shows a toast built from two string resources. In every case it refreshes the
 * adapter.
 */
package com.example.timemarket.bidding;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.example.timemarket.R;

class MessageStatusRunnable implements Runnable {
    final ChatMessageAdapter adapter;
    private final EMMessage message;
    private final ChatViewHolder holder;

    MessageStatusRunnable(ChatMessageAdapter adapter, EMMessage message, ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.message.getType() == EMMessage.Type.VIDEO) {
            this.holder.sendPercentText.setVisibility(View.GONE);
        }
        // SUCCESS and any other status need no extra step; only the refresh below applies.
        if (this.message.status == EMMessage.Status.SUCCESS) {

        } else if (this.message.status == EMMessage.Status.FAIL) {
            final String SendFailedText = this.adapter.activity.getString(R.string.send_fail)
                    + this.adapter.activity.getString(R.string.connect_failuer_toast);
            Toast.makeText(this.adapter.activity, SendFailedText, Toast.LENGTH_SHORT).show();
        }

        this.adapter.notifyDataSetChanged();
    }

}
