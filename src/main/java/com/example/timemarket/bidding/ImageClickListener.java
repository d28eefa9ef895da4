/*
 * Opens ShowBigImage when an image message is tapped. If the local file exists, its file URI is
 * passed. Otherwise the body's secret and the remote path are passed instead. Before the activity
 * starts, a received, not yet acknowledged, non-group message is acknowledged as read.
 */
package com.example.timemarket.bidding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.example.timemarket.activity.ShowBigImage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final String localPath;
    private final EMMessage message;
    private final String remotePath;

    ImageClickListener(ChatMessageAdapter adapter, String localPath, EMMessage message,
            String remotePath) {
        this.adapter = adapter;
        this.localPath = localPath;
        this.message = message;
        this.remotePath = remotePath;
    }

    @Override
    public void onClick(View v) {
        System.err.println("image view on click");
        Intent intent = new Intent(this.adapter.activity, ShowBigImage.class);
        File file = new File(this.localPath);
        // The extras decide how the viewer gets the image: a "uri" for the local copy, or "secret"
        // plus "remotepath" when it is missing.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            System.err.println("here need to check why download everytime");
        } else {
            intent.putExtra("secret", ((ImageMessageBody) this.message
                    .getBody()).getSecret());
            intent.putExtra("remotepath", this.remotePath);
        }
        // Group chats are excluded, so read receipts are sent only for one-to-one messages.
        if (this.message != null
                && this.message.direct == EMMessage.Direct.RECEIVE
                && !this.message.isAcked
                && this.message.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                EMChatManager.getInstance().ackMessageRead(
                        this.message.getFrom(), this.message.getMsgId());
                // isAcked becomes true only after ackMessageRead returns. If the call throws, the
                // flag stays false and the next tap tries again.
                this.message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.adapter.activity.startActivity(intent);

    }
}
