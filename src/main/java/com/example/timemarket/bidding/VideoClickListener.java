/*
 * Opens ShowVideoActivity when a video message is tapped, passing the body's local URL, secret and
 * remote URL. A received, not yet acknowledged, non-group message is acknowledged as read before
 * the activity starts.
 */
package com.example.timemarket.bidding;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.example.timemarket.activity.ShowVideoActivity;

class VideoClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final EMMessage message;

    VideoClickListener(ChatMessageAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(final View v) {
        // The cast requires the message body to be a VideoMessageBody and throws
        // ClassCastException otherwise.
        VideoMessageBody videoBody = (VideoMessageBody) this.message.getBody();
        System.err.println("video view is on click");
        Intent intent = new Intent(this.adapter.activity, ShowVideoActivity.class);
        intent.putExtra("localpath", videoBody.getLocalUrl());
        intent.putExtra("secret", videoBody.getSecret());
        intent.putExtra("remotepath", videoBody.getRemoteUrl());
        if (this.message != null
                && this.message.direct == EMMessage.Direct.RECEIVE
                && !this.message.isAcked
                && this.message.getChatType() != EMMessage.ChatType.GroupChat) {
            // The flag is set before ackMessageRead, so a failed acknowledgement still leaves the
            // message marked, and later taps do not send it again.
            message.isAcked = true;
            try {
                EMChatManager.getInstance().ackMessageRead(
                        this.message.getFrom(), this.message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.adapter.activity.startActivity(intent);

    }
}
