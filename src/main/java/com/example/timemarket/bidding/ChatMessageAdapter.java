/*
 * Backs the chat ListView directly with the conversation's message list, so size and order are
 * read from it on every call. getView picks a sent or received row layout, hides all content
 * views, then shows only those for the message type and wires that type's click and long-click
 * listeners. Sent rows also show fail, delivered and read icons, and a message still in progress
 * gets a 500 ms Timer task, recorded in polled so each message is polled once. A failed send
 * restarts through resend with a callback chosen by type, and send results come back through
 * refreshSendState on the UI thread.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.LatLng;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.image.BitmapCacheManager;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.utils.SmileUtils;
import com.example.timemarket.voice.VoicePlayClickListener;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/**
 * 聊天消息列表adapter: one row per message of the conversation (its live list, oldest first);
 * received ones on the left, sent ones on the right with their state: sending (progress), failed
 * (tap the icon to send again), delivered, read.
 */
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Both fields hold the same Activity; activity serves runOnUiThread and the load tasks, while
	 * context serves the loaders and formatters.
	 */
	Activity activity;
	Context context;
	/** the chat partner's user id and avatar URL */
	public String userId, url;
	private final EMConversation conversation;
	private final LayoutInflater inflater;
	/** sending messages whose row already polls their progress */
	private final Set<EMMessage> polled = new HashSet<EMMessage>();

	public ChatMessageAdapter(Activity activity, String userId, String url, EMConversation conversation) {
		this.activity = activity;
		this.context = activity;
		this.userId = userId;
		this.url = url;
		this.conversation = conversation;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The conversation's list is read on every call, so new messages show after
		// notifyDataSetChanged without any copying.
		return conversation.getAllMessages().size();
	}

	public EMMessage getMessage(int position) {
		return conversation.getAllMessages().get(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let convertView reuse keep the sent and received layouts apart.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The Direct ordinal must stay below getViewTypeCount, or the ListView rejects the view
		// type.
		return getMessage(position).direct.ordinal();
	}

	/** Redraws the rows; the messages shown count as read. */
	public void refresh() {
		// Clears the unread count before redrawing, so the conversation reads as fully seen.
		conversation.resetUnreadMsgCount();
		notifyDataSetChanged();
	}

	/** A send has ended: the row shows the outcome on the UI thread. */
	void refreshSendState(EMMessage message, ChatViewHolder holder) {
		// Posted to the UI thread because row views must only be changed there.
		activity.runOnUiThread(new MessageStatusRunnable(this, message, holder));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		boolean sent = message.direct == EMMessage.Direct.SEND;
		final ChatViewHolder holder;
		if (convertView == null) {
			// A recycled view always matches this message's direction, since getItemViewType keeps
			// the two layouts apart.
			convertView = inflater.inflate(sent ? R.layout.row_sent_message : R.layout.row_received_message, parent,
					false);
			holder = new ChatViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_bubble);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
			holder.durationText = (TextView) convertView.findViewById(R.id.tv_length);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
			holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.sendPercentText = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.sendFailIcon = (ImageView) convertView.findViewById(R.id.iv_fail);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_delivered);
			holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_read);
			// Only received rows get an avatar click handler, attached once when the row is
			// created.
			if (!sent)
				holder.avatar.setOnClickListener(new AvatarClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// the time heads a message sent 5 minutes or more after the one before
		boolean close = position > 0 && message.getMsgTime() - getMessage(position - 1).getMsgTime() < 300000;
		holder.timeText.setVisibility(close ? View.GONE : View.VISIBLE);
		holder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		ImageLoader.getInstance(context).display(holder.avatar, sent ? MyApplication.currentUserAvatar : url,
				R.drawable.headpic_default, 0);
		// Resets every optional view and listener, because a recycled row may hold a different
		// message type.
		holder.contentText.setVisibility(View.GONE);
		holder.thumbnail.setVisibility(View.GONE);
		holder.durationText.setVisibility(View.GONE);
		holder.sizeText.setVisibility(View.GONE);
		holder.container.setOnClickListener(null);
		holder.container.setOnLongClickListener(null);
		switch (message.getType()) {
		case TXT:
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(SmileUtils.getSmiledText(context,
					((TextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
			holder.container.setOnLongClickListener(new TextLongClickListener(this, position));
			ack(message);
			break;
		case LOCATION:
			LocationMessageBody location = (LocationMessageBody) message.getBody();
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText("[位置] " + location.getAddress());
			holder.container.setOnClickListener(new LocationClickListener(this,
					new LatLng(location.getLatitude(), location.getLongitude()), location.getAddress()));
			ack(message);
			break;
		case VOICE:
			holder.durationText.setVisibility(View.VISIBLE);
			holder.durationText.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");
			holder.container.setOnClickListener(new VoicePlayClickListener(message));
			holder.container.setOnLongClickListener(new VoiceLongClickListener(this, position));
			if (!sent)
				message.setMessageStatusCallback(new SendMessageCallback(this, holder));
			break;
		case IMAGE:
			ImageMessageBody image = (ImageMessageBody) message.getBody();
			showThumbnail(holder, image.getLocalUrl());
			// Starts ChatImageLoadTask only on a cache miss; a hit has already been drawn by
			// showThumbnail.
			if (holder.thumbnail.getTag() == null)
				new ChatImageLoadTask().execute(image.getLocalUrl(), image.getRemoteUrl(), image.getSecret(),
						message.getChatType(), holder.thumbnail, activity, message);
			holder.thumbnail.setOnClickListener(new ImageClickListener(this, image.getLocalUrl(), message,
					image.getRemoteUrl()));
			holder.thumbnail.setOnLongClickListener(new ImageLongClickListener(this, position));
			if (!sent)
				message.setMessageStatusCallback(new ImageProgressCallback(this, message, holder));
			break;
		case VIDEO:
			VideoMessageBody video = (VideoMessageBody) message.getBody();
			showThumbnail(holder, video.getLocalThumb());
			holder.thumbnail.setOnClickListener(new VideoClickListener(this, message));
			// Unlike images, a video without a local thumbnail path keeps the placeholder and
			// starts no task.
			if (holder.thumbnail.getTag() == null && video.getLocalThumb() != null)
				new VideoThumbnailLoadTask().execute(video.getLocalThumb(), video.getThumbnailUrl(), holder.thumbnail,
						activity, message, this);
			holder.thumbnail.setOnLongClickListener(new VideoLongClickListener(this, position));
			holder.sizeText.setVisibility(View.VISIBLE);
			// The size comes from the local file; File.length gives 0 when the file does not
			// exist, so the row shows zero bytes.
			holder.sizeText.setText(video.getLength() + "\" "
					+ Formatter.formatFileSize(context, new File(video.getLocalUrl()).length()));
			if (!sent)
				message.setMessageStatusCallback(new SendMessageCallback(this, holder));
			break;
		default:
			break;
		}
		// The progress views follow the message status in both directions, after the type-specific
		// setup.
		boolean inProgress = message.status == EMMessage.Status.INPROGRESS;
		holder.sendProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
		// Text messages show only the spinner; every other type also shows the percent.
		holder.sendPercentText.setVisibility(inProgress && message.getType() != EMMessage.Type.TXT ? View.VISIBLE
				: View.GONE);
		holder.sendPercentText.setText(message.progress + "%");
		if (sent) {
			holder.sendFailIcon.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
			holder.sendFailIcon.setOnClickListener(v -> resend(message, holder));
			holder.readIcon.setVisibility(message.isAcked ? View.VISIBLE : View.GONE);
			// A read message shows only the read icon; the delivered icon appears only while a
			// message is delivered but not yet read.
			holder.statusIcon.setVisibility(message.isDelivered && !message.isAcked ? View.VISIBLE : View.GONE);
			// polled.add returns false for a message already polled, so rebinding its row starts
			// no second timer; each timer fires at once and then every 500 ms.
			if (inProgress && polled.add(message)) {
				Timer timer = new Timer();
				timer.schedule(new SendProgressTimerTask(this, holder, message, timer), 0, 500);
			}
		}
		return convertView;
	}

	/** The picture from the cache, else the placeholder, untagged so that a load task fills it. */
	private void showThumbnail(ChatViewHolder holder, String path) {
		Bitmap bitmap = path == null ? null : BitmapCacheManager.getInstance().get(path);
		holder.thumbnail.setVisibility(View.VISIBLE);
		holder.thumbnail.setTag(bitmap == null ? null : path);
		if (bitmap != null)
			holder.thumbnail.setImageBitmap(bitmap);
		else
			holder.thumbnail.setImageResource(R.drawable.default_image);
	}

	/** A received text or location counts as read once shown. */
	private void ack(EMMessage message) {
		// Sent messages and messages already acknowledged are skipped, so a receipt goes out once
		// per message object.
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				// The message is marked locally only after the receipt call returns without an
				// exception, so after a failure a later bind tries again.
				message.isAcked = true;
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	/** Sends a failed message again (tap on its fail icon). */
	private void resend(EMMessage message, ChatViewHolder holder) {
		holder.sendFailIcon.setVisibility(View.GONE);
		// The row shows the sending state at once, before the send callback reports.
		holder.sendProgress.setVisibility(View.VISIBLE);
		// Recorded in polled so that getView starts no second timer for this message.
		polled.add(message);
		// Images report through ImageUploadCallback, videos through SendResultCallback, and every
		// other type through SendMessageCallback.
		EMCallBack callback = message.getType() == EMMessage.Type.IMAGE ? new ImageUploadCallback(this, holder)
				: message.getType() == EMMessage.Type.VIDEO ? new SendResultCallback(this, message, holder)
				: new SendMessageCallback(this, holder);
		EMChatManager.getInstance().sendMessage(message, callback);
		// Only the SendMessageCallback case gets a ResendProgressTimerTask; image and video
		// resends start no timer here.
		if (callback instanceof SendMessageCallback) {
			Timer timer = new Timer();
			timer.schedule(new ResendProgressTimerTask(this, holder, message, timer), 0, 500);
		}
	}
}
