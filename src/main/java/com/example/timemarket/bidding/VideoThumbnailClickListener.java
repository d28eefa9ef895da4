/*
 * Opens the video player for a clicked thumbnail, passing the body's local path, secret and remote
 * URL as intent extras. Before starting the activity, it marks a received message that is not yet
 * acked as acked and sends a read receipt to its sender. A failure of that receipt is only
 * printed, so the video still opens.
 */
package com.example.timemarket.bidding;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.example.timemarket.activity.ShowVideoActivity;

class VideoThumbnailClickListener implements View.OnClickListener {
	final VideoThumbnailLoadTask task;

	VideoThumbnailClickListener(VideoThumbnailLoadTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		// localPath is set by VideoThumbnailLoadTask.loadImage; while it is null, a click does
		// nothing.
		if (task.localPath != null) {
			VideoMessageBody videoBody = (VideoMessageBody) task.message
					.getBody();
			Intent intent = new Intent(task.activity,
					ShowVideoActivity.class);
			intent.putExtra("localpath", videoBody.getLocalUrl());
			intent.putExtra("secret", videoBody.getSecret());
			intent.putExtra("remotepath",
					videoBody.getRemoteUrl());
			if ((task.message != null)
					&& (task.message.direct == EMMessage.Direct.RECEIVE)
					&& (!task.message.isAcked)) {
				// The flag is set before the receipt call, so a second click sends no second
				// receipt even if the call throws.
				task.message.isAcked = true;
				try {
					EMChatManager.getInstance().ackMessageRead(
							task.message.getFrom(), task.message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			task.activity.startActivity(intent);
			return;
		}

	}
}
