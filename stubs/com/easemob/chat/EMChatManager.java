// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat client of the logged-in user and, inside it, the chat server of this process: every
 * user's conversations and contacts, so that users of one device can chat. Conversations change
 * on the main thread only; callbacks come on another thread, connection events on the main one.
 */
public class EMChatManager {
	private static final String TAG = "chat";
	private static final int NOTIFY_ID = 365;
	static EMChatManager instance = new EMChatManager();
	private final Map<String, Hashtable<String, EMConversation>> boxes = new HashMap<>();
	private final Map<String, Set<String>> contacts = new HashMap<>();
	private final Map<String, String> nicks = new HashMap<>();
	private final EMChatOptions options = new EMChatOptions();
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
	volatile String currentUser;
	private volatile boolean connected;
	private final Set<String> notifiedFrom = new HashSet<>();
	private int notifiedCount;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return "chat.newmsg." + EMChatConfig.getInstance().APPKEY;
	}

	public String getAckMessageBroadcastAction() {
		return "chat.ackmsg." + EMChatConfig.getInstance().APPKEY;
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "chat.deliverymsg." + EMChatConfig.getInstance().APPKEY;
	}

	public void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	/** Any non-empty name and password. The latest 20 messages of each conversation are loaded. */
	public void login(String username, String password, final EMCallBack callback) {
		// The SDK checks the name and password with its server; this stub only checks that both
		// are non-empty.
		final boolean ok = username != null && !username.isEmpty() && password != null && !password.isEmpty();
		if (ok) {
			currentUser = username;
			connected = true;
			for (EMConversation conversation : box(username).values())
				conversation.keepLatest(20);
			EMLog.d(TAG, username + " logged in");
			EMChat.getInstance().main.post(() -> {
				for (ConnectionListener listener : listeners)
					listener.onConnected();
			});
		}
		new Thread(() -> {
			if (ok)
				callback.onSuccess();
			else
				callback.onError(-1, "user name and password needed");
		}).start();
	}

	public void logout() {
		currentUser = null;
		connected = false;
		activityResumed();
	}

	public boolean isConnected() {
		return connected;
	}

	/** The connection is lost; "conflict" tells that the same user logged in elsewhere. */
	public void disconnect(final String error) {
		connected = false;
		EMChat.getInstance().main.post(() -> {
			for (ConnectionListener listener : listeners)
				listener.onDisConnected(error);
		});
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null || nick == null)
			return false;
		nicks.put(currentUser, nick);
		return true;
	}

	/** The app is back in front: the new-message notification and its counts are cleared. */
	public void activityResumed() {
		notifiedFrom.clear();
		notifiedCount = 0;
		Context context = EMChat.getInstance().context;
		if (context != null)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}

	private Hashtable<String, EMConversation> box(String user) {
		return boxes.computeIfAbsent(user == null ? "" : user, k -> new Hashtable<>());
	}

	private EMConversation conversation(String owner, String peer) {
		return box(owner).computeIfAbsent(peer == null ? "" : peer, EMConversation::new);
	}

	Set<String> contacts() throws EaseMobException {
		if (currentUser == null)
			throw new EaseMobException("not logged in");
		return contacts.computeIfAbsent(currentUser, k -> new HashSet<>());
	}

	/** The logged-in user's conversation with username, made if absent. */
	public EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	/** The logged-in user's conversations that hold messages. */
	public Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> all = new Hashtable<>();
		for (EMConversation conversation : box(currentUser).values())
			if (conversation.getLastMessage() != null)
				all.put(conversation.getUserName(), conversation);
		return all;
	}

	/** All are in memory: the callback only says so, on another thread. */
	public void loadAllConversations(EMCallBack callback) {
		new Thread(callback::onSuccess).start();
	}

	/** Those the logged-in user has chatted with, less those deleted. */
	public List<String> getContactUserNames() throws EaseMobException {
		// The SDK asks its server for the friend list; this stub keeps one set per user in memory.
		return new ArrayList<>(contacts());
	}

	public boolean deleteConversation(String username, boolean isGroup) {
		// isGroup is ignored here; the SDK uses it to tell a group conversation from a single
		// chat.
		return box(currentUser).remove(username) != null;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : box(currentUser).values())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : box(currentUser).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null)
				return message;
		}
		return null;
	}

	/**
	 * Stores the message in its sender's conversation (on the calling thread, the main one), then
	 * on another thread: INPROGRESS, its file to the server with progress, SUCCESS or FAIL and the
	 * callback (not null). The receiver's copy is stored for the receiver; if that is the
	 * connected user, the new-message broadcast follows (and a notification in the background);
	 * if the sender is, the delivery broadcast.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		EMConversation own = conversation(message.getFrom(), message.getTo());
		if (own.getMessage(message.getMsgId()) == null)
			own.add(message);
		message.status = Status.INPROGRESS;
		message.progress = 0;
		new Thread(() -> {
			String error = message.getFrom() == null || message.getTo() == null ? "no sender or receipt"
					: !connected && (currentUser == null || message.getFrom().equals(currentUser)) ? "not connected"
					: upload(message, callback);
			if (error != null) {
				message.status = Status.FAIL;
				callback.onError(-1, error);
				return;
			}
			message.progress = 100;
			message.status = Status.SUCCESS;
			callback.onSuccess();
			EMMessage copy = message.received();
			if (copy.body instanceof FileMessageBody)
				((FileMessageBody) copy.body).localUrl = new File(EMChat.getInstance().context.getFilesDir(),
						"chat/" + copy.getTo() + "/" + copy.getMsgId() + "_" + ((FileMessageBody) copy.body).fileName).getPath();
			asyncFetchMessage(copy);
			EMChat.getInstance().main.post(() -> deliver(message, copy));
		}).start();
	}

	private String upload(EMMessage message, EMCallBack callback) {
		if (!(message.body instanceof FileMessageBody))
			return null;
		FileMessageBody body = (FileMessageBody) message.body;
		File dir = EMChatConfig.getInstance().storageDir();
		body.secret = UUID.randomUUID().toString();
		body.remoteUrl = transfer(body.localUrl, new File(dir, message.getMsgId() + "_" + body.fileName), message, callback);
		if (body instanceof VideoMessageBody && ((VideoMessageBody) body).localThumb != null)
			((VideoMessageBody) body).thumbnailUrl = transfer(((VideoMessageBody) body).localThumb,
					new File(dir, message.getMsgId() + "_thumb"), message, null);
		return body.remoteUrl == null ? "file not sent: " + body.localUrl : null;
	}

	/** Copies url to file through HttpFileManager; returns the file's path, or null. */
	private String transfer(String url, File file, final EMMessage message, final EMCallBack callback) {
		final String[] result = new String[1];
		new HttpFileManager(EMChat.getInstance().context, EMChatConfig.getInstance().getStorageUrl())
				.downloadFile(url, file.getPath(), EMChatConfig.getInstance().APPKEY, null, new CloudOperationCallback() {
					public void onProgress(int progress) {
						message.progress = progress;
						if (callback != null)
							callback.onProgress(progress, progress + "%");
					}

					public void onError(String error) {
						EMLog.e(TAG, error);
					}

					public void onSuccess(String path) {
						result[0] = path;
					}
				});
		return result[0];
	}

	/**
	 * Blocking (call it off the main thread): fetches a message's file from the server to its
	 * local path, with status and progress, and tells the message's status callback.
	 */
	public void asyncFetchMessage(EMMessage message) {
		// The SDK's version downloads on a thread of its own; this one blocks the caller until
		// done.
		if (!(message.body instanceof FileMessageBody)) {
			message.status = Status.SUCCESS;
			return;
		}
		FileMessageBody body = (FileMessageBody) message.body;
		message.status = Status.INPROGRESS;
		boolean ok = transfer(body.remoteUrl, new File(body.localUrl), message, message.statusCallback) != null;
		if (ok && body instanceof VideoMessageBody && ((VideoMessageBody) body).thumbnailUrl != null) {
			VideoMessageBody video = (VideoMessageBody) body;
			video.localThumb = body.localUrl + "_thumb";
			ok = transfer(video.thumbnailUrl, new File(video.localThumb), message, null) != null;
		}
		message.status = ok ? Status.SUCCESS : Status.FAIL;
		if (message.statusCallback != null) {
			if (ok)
				message.statusCallback.onSuccess();
			else
				message.statusCallback.onError(-1, "file not fetched: " + body.remoteUrl);
		}
	}

	private void deliver(EMMessage sent, EMMessage copy) {
		String from = sent.getFrom(), to = sent.getTo();
		EMConversation conversation = conversation(to, from);
		conversation.add(copy);
		conversation.unread++;
		contacts.computeIfAbsent(from, k -> new HashSet<>()).add(to);
		contacts.computeIfAbsent(to, k -> new HashSet<>()).add(from);
		sent.isDelivered = true;
		EMLog.d(TAG, "message " + copy.getMsgId() + " from " + from + " stored for " + to);
		if (connected && to.equals(currentUser)) {
			EMChat.getInstance().broadcast(getNewMessageBroadcastAction(), copy.getMsgId(), from);
			notifyNew(copy);
		}
		if (connected && from.equals(currentUser))
			EMChat.getInstance().broadcast(getDeliveryAckMessageBroadcastAction(), sent.getMsgId(), to);
	}

	/** Shown only while no activity of the app is started, built from the options' listeners. */
	private void notifyNew(EMMessage message) {
		EMChat chat = EMChat.getInstance();
		if (chat.started > 0 || !options.notify)
			return;
		notifiedFrom.add(message.getFrom());
		notifiedCount++;
		Context context = chat.context;
		OnMessageNotifyListener text = options.notifyText;
		int icon = text == null ? 0 : text.onSetSmallIcon(message);
		String title = text == null ? null : text.onSetNotificationTitle(message);
		Intent intent = options.clickListener != null ? options.clickListener.onNotificationClick(message)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(TAG, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder builder = new Notification.Builder(context, TAG)
				.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
				.setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setTicker(text == null ? message.getFrom() : text.onNewMessageNotify(message))
				.setContentText(text == null ? notifiedCount + "条新消息"
						: text.onLatestMessageNotify(message, notifiedFrom.size(), notifiedCount))
				.setWhen(message.getMsgTime()).setAutoCancel(true)
				.setDefaults((options.sound ? Notification.DEFAULT_SOUND : 0) | (options.vibrate ? Notification.DEFAULT_VIBRATE : 0));
		if (intent != null)
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * The receiver of msgId from user "from" has read it: both copies are marked, and if "from" is
	 * the logged-in user, the ack broadcast goes out (a test may call it for the other side).
	 */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		for (EMConversation conversation : box(from).values()) {
			EMMessage sent = conversation.getMessage(msgId);
			if (sent != null && sent.direct == Direct.SEND) {
				sent.isAcked = true;
				EMConversation peer = box(conversation.getUserName()).get(from);
				EMMessage copy = peer == null ? null : peer.getMessage(msgId);
				if (copy != null)
					copy.isAcked = true;
				if (from.equals(currentUser))
					EMChat.getInstance().broadcast(getAckMessageBroadcastAction(), msgId, conversation.getUserName());
				return;
			}
		}
		throw new EaseMobException("no message " + msgId + " from " + from);
	}
}
