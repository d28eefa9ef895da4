package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.example.timemarket.AppDriver;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.banner.BannerFragment;
import com.example.timemarket.bean.BannerItem;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;
import com.example.timemarket.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The chat and notification jobs, from the login on, through the chat and backend replacements. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * For calls whose outcome the tests read from state instead.
	 */
	static final EMCallBack NONE = new EMCallBack() {
		public void onSuccess() {}
		public void onError(int code, String error) {}
		public void onProgress(int progress, String status) {}
	};
	/**
	 * A real PNG from the app's resources, used as picture and thumbnail; the path is relative to
	 * the module root.
	 */
	static final File PNG = new File("src/main/res/drawable/headpic_default.png");
	String me, phone;
	/** The activities started and not stopped: while there are any, the app is in the foreground. */
	final Set<Activity> started = new HashSet<>();

	@Before
	public void setUp() throws Exception {
		// A backend and a fresh user per test, so conversations from other tests never show.
		AppDriver.startBackend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered before any login, so the set sees every activity of the test.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) { started.add(a); }
			public void onActivityStopped(Activity a) { started.remove(a); }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		phone = AppDriver.newPhone();
		me = String.valueOf(AppDriver.register(phone, "secret12", "小明"));
	}

	/** What another user's device does: a message from "from" to the logged-in user. */
	static EMMessage receive(String from, EMMessage.Type type, MessageBody body) throws Exception {
		// A send message with the sender overwritten; the recipient is whoever is logged in.
		EMMessage m = EMMessage.createSendMessage(type);
		m.setFrom(from);
		m.setReceipt(MyApplication.getInstance().getUsername());
		m.addBody(body);
		EMChatManager.getInstance().sendMessage(m, NONE);
		AppDriver.await(() -> EMChatManager.getInstance().getMessage(m.getMsgId()) != null);
		// 2 ms apart so each message's time differs and newest-first order is fixed.
		Thread.sleep(2);
		return m;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void touch(View view, int action, int y) {
		long t = SystemClock.uptimeMillis();
		// x is always 100; only y matters for the drags.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	static void drag(View view, int fromY, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromY);
		touch(view, MotionEvent.ACTION_MOVE, toY);
		touch(view, MotionEvent.ACTION_UP, toY);
		// Runs the refresh or load the gesture posted.
		ShadowLooper.idleMainLooper();
	}

	static View lastRow(ChatActivity chat) {
		ShadowLooper.idleMainLooper();
		// Idle first so the list has laid out the newest rows.
		return chat.listView.getChildAt(chat.listView.getChildCount() - 1);
	}

	static EMMessage last(ChatActivity chat) {
		return chat.messageAdapter.getMessage(chat.messageAdapter.getCount() - 1);
	}

	/**
	 * Clicks every TextView with exactly this label in the tree, not just the first.
	 */
	static void clickText(View view, String label) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
			view.performClick();
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				clickText(((ViewGroup) view).getChildAt(i), label);
	}

	/** A long press on a message, then a choice in its menu, handed back to the chat. */
	static void menu(ChatActivity chat, View pressed, String choice) {
		pressed.performLongClick();
		// The long press asks ContextMenu for a result; the choice is fed back as if it had
		// returned.
		Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
		ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, intent).setup().get();
		clickText(menu.getWindow().getDecorView(), choice);
		shadowOf(chat).receiveResult(intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The messages tab, refreshed by a pull. */
	static ListView messagesTab(MainActivity main) {
		main.findViewById(R.id.rl_message).performClick();
		View page = main.chatFragment.getView();
		// A pull from y 10 to 600 triggers the swipe refresh.
		drag(page.findViewById(R.id.id_swipe_ly), 10, 600);
		return (ListView) page.findViewById(R.id.list);
	}

	/** The chat with the partner from the conversation list; the partner wrote while this user was away. */
	ChatActivity openChat(String partner, int written) throws Exception {
		// Signs the chat client in as the partner so these messages wait for the user, who is not
		// logged in yet.
		EMChatManager.getInstance().login(partner, "x", NONE);
		for (int i = 1; i <= written; i++) {
			EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
			m.addBody(new TextMessageBody("第" + i + "条"));
			m.setReceipt(me);
			EMChatManager.getInstance().sendMessage(m, NONE);
			AppDriver.await(() -> m.isDelivered);
		}
		// Logging in afterwards brings the waiting messages.
		MainActivity main = AppDriver.login(phone, "secret12");
		ListView list = messagesTab(main);
		// Row 0 is the service account, the partner next.
		AppDriver.await(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.name).equals("时间超市客服")
				&& text(list.getChildAt(1), R.id.name).equals("小红"));
		list.performItemClick(list.getChildAt(1), 1, 0);
		return AppDriver.started(main, ChatActivity.class);
	}

	/** The app goes to the background. */
	void toBackground() {
		// Copied because callActivityOnStop removes entries from the set through the callback.
		for (Activity a : new ArrayList<>(started))
			new Instrumentation().callActivityOnStop(a);
	}

	static Intent tap(Notification notification) {
		// The intent the notification's PendingIntent would deliver.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void chatSignsInAtLoginAndRegistration() throws Exception {
		AppDriver.login(phone, "secret12");
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals("您可以正常使用聊天功能啦", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", MyApplication.currentUserNick);

		String other = AppDriver.newPhone();
		// RegisterSuccessActivity signs in with LoginActivity.userId and the sha1pwd extra.
		LoginActivity.userId = AppDriver.register(other, "secret12", "小刚");
		Intent registered = new Intent().putExtra("sha1pwd", EncryptUtil.encrypt("secret12")).putExtra("nickname", "小刚");
		Robolectric.buildActivity(RegisterSuccessActivity.class, registered).setup();
		AppDriver.await(() -> String.valueOf(LoginActivity.userId).equals(MyApplication.getInstance().getUsername()));
		assertEquals("小刚", MyApplication.currentUserNick);

		// without the password the chat server refuses
		ShadowToast.reset();
		Robolectric.buildActivity(RegisterSuccessActivity.class, new Intent().putExtra("nickname", "小刚")).setup();
		AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("聊天功能接入失败，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void conversationListShowsOneRowPerPartnerNewestFirst() throws Exception {
		String a = String.valueOf(AppDriver.register(AppDriver.newPhone(), "secret12", "小红"));
		MainActivity main = AppDriver.login(phone, "secret12");
		// Waits for the service account's conversation, made at login, before messages arrive.
		AppDriver.await(() -> EMChatManager.getInstance().getAllConversations().containsKey(MyApplication.serviceUserName));
		// An id no registered user has: its row shows the raw id and the 用户不存在 toast.
		receive("210000", EMMessage.Type.TXT, new TextMessageBody("hi"));
		receive(a, EMMessage.Type.TXT, new TextMessageBody("你好[微笑]"));
		receive(a, EMMessage.Type.TXT, new TextMessageBody("在吗"));
		ListView list = messagesTab(main);
		AppDriver.await(() -> list.getChildCount() == 3 && text(list.getChildAt(1), R.id.name).equals("小红"));
		View service = list.getChildAt(0), partner = list.getChildAt(1), unknown = list.getChildAt(2);
		assertEquals("时间超市客服", text(service, R.id.name));
		// Both of 小红's messages count on one row, which shows the newer text.
		assertEquals("2", text(partner, R.id.unread_msg_number));
		assertEquals("在吗", text(partner, R.id.message));
		assertTrue(partner.findViewById(R.id.name).getWidth() > 0 && partner.findViewById(R.id.message).getWidth() > 0);
		// A message received just now shows as 刚刚.
		assertEquals("刚刚", text(partner, R.id.time));
		assertEquals("210000", text(unknown, R.id.name));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_message).findViewById(R.id.unread_msg_number).getVisibility());
		// the reload 5 s after the login keeps one row each, the service account first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("时间超市客服", text(list.getChildAt(0), R.id.name));

		list.performItemClick(partner, 1, 0);
		ChatActivity chat = AppDriver.started(main, ChatActivity.class);
		assertEquals(a, chat.toChatUsername);
		assertEquals("小红", text(chat.findViewById(R.id.tv_title), R.id.tv_title));

		// a long press deletes; the row that takes the deleted one's place shows its own partner
		list.getOnItemLongClickListener().onItemLongClick(list, partner, 1, 0);
		confirm();
		// The row now at index 1 must show 210000, not the deleted partner.
		assertEquals("210000", text(list.getChildAt(1), R.id.name));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(a));
		// a partner that no stored contact names opens its chat too
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("210000", AppDriver.started(main, ChatActivity.class).toChatUsername);
		// an id that ends with the service account's can be deleted; the service account can't
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		confirm();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		confirm();
		assertEquals("为了方便对您的服务，我不能消失哦", ShadowToast.getTextOfLatestToast());
		// Only the service account's row is left.
		assertEquals(1, list.getAdapter().getCount());

		// A dropped connection shows the error bar until the next login.
		EMChatManager.getInstance().disconnect("connection reset");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.chatFragment.errorItem.getVisibility());
		assertEquals("连接不到聊天服务器", main.chatFragment.errorText.getText().toString());
		EMChatManager.getInstance().login(me, "x", NONE);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, main.chatFragment.errorItem.getVisibility());
	}

	@Test
	public void chatScreenShowsHistoryAndSendsTextVoiceAndPicture() throws Exception {
		String a = String.valueOf(AppDriver.register(AppDriver.newPhone(), "secret12", "小红"));
		ChatActivity chat = openChat(a, 22);
		// Of 22 messages only the newest 20 load at first; a pull at the top loads the rest.
		assertEquals(20, chat.listView.getCount());
		chat.listView.setSelection(0);
		drag(chat.listView, 100, 300);
		assertEquals(22, chat.listView.getCount());
		// Older messages are put in front, the oldest at index 0.
		assertEquals("第1条", ((TextMessageBody) chat.messageAdapter.getMessage(0).getBody()).getMessage());

		chat.inputEditText.setText("好的");
		chat.findViewById(R.id.btn_smile).performClick();
		GridView smileys = (GridView) chat.findViewById(R.id.gv_expression);
		// The first smiley appends [微笑], which shows as one ImageSpan.
		smileys.performItemClick(smileys.getChildAt(0), 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		// Delivery is reported from another thread; the tick replaces the progress bar.
		AppDriver.await(() -> lastRow(chat).findViewById(R.id.iv_delivered).getVisibility() == View.VISIBLE);
		TextView sent = (TextView) lastRow(chat).findViewById(R.id.tv_content);
		assertEquals("好的[微笑]", sent.getText().toString());
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.pb_sending).getVisibility());

		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		View speak = chat.findViewById(R.id.btn_press_to_speak);
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		assertEquals(View.VISIBLE, chat.recordingContainer.getVisibility());
		Files.write(new File(chat.voiceRecorder.getVoiceFilePath()).toPath(), new byte[64]); // the microphone's part
		// Held just over 1 s, so the row shows 1".
		Thread.sleep(1100);
		touch(speak, MotionEvent.ACTION_UP, 10);
		EMMessage voice = last(chat);
		assertEquals(EMMessage.Type.VOICE, voice.getType());
		AppDriver.await(() -> voice.isDelivered);
		assertEquals("1\"", text(lastRow(chat), R.id.tv_length));
		// a hold that the system cancels (a parent takes the touch) lets the screen sleep again
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		touch(speak, MotionEvent.ACTION_CANCEL, 10);
		assertFalse(chat.wakeLock.isHeld());
		assertFalse(speak.isPressed());
		// A cancelled hold sends nothing, so the voice is still last.
		assertEquals(voice, last(chat));

		((ViewGroup) chat.findViewById(R.id.ll_btn_container)).getChildAt(1).performClick(); // 图片
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PNG)));
		// Sending a picture asks for confirmation first.
		confirm();
		EMMessage picture = last(chat);
		assertEquals(EMMessage.Type.IMAGE, picture.getType());
		AppDriver.await(() -> picture.isDelivered);
		AppDriver.await(() -> lastRow(chat).findViewById(R.id.iv_delivered).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, lastRow(chat).findViewById(R.id.iv_thumbnail).getVisibility());

		// the partner's message shows at once and counts as read
		receive(a, EMMessage.Type.TXT, new TextMessageBody("收到"));
		AppDriver.await(() -> text(lastRow(chat), R.id.tv_content).equals("收到"));
		// Shown while its chat is open, so the unread count stays 0.
		assertEquals(0, EMChatManager.getInstance().getConversation(a).getUnreadMsgCount());

		// the menu: copy, forward (to the service account), delete
		menu(chat, lastRow(chat).findViewById(R.id.ll_bubble), "复制");
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("收到", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu(chat, lastRow(chat).findViewById(R.id.ll_bubble), "转发");
		AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
		// The service account is found in the targets by name, not position.
		shadowOf(targets).clickOnItem(Arrays.asList(shadowOf(targets).getItems()).indexOf("时间超市客服"));
		assertEquals("收到", ((TextMessageBody) EMChatManager.getInstance().getConversation(MyApplication.serviceUserName)
				.getLastMessage().getBody()).getMessage());
		menu(chat, lastRow(chat).findViewById(R.id.ll_bubble), "删除");
		// Deleting the received text leaves the picture last.
		assertEquals(picture, last(chat));
	}

	@Test
	public void failedSendIsMarkedAndResent() throws Exception {
		String a = String.valueOf(AppDriver.register(AppDriver.newPhone(), "secret12", "小红"));
		ChatActivity chat = openChat(a, 1);
		// Disconnected before sending, so the send fails and the fail icon shows.
		EMChatManager.getInstance().disconnect("connection reset");
		chat.inputEditText.setText("在吗");
		chat.findViewById(R.id.btn_send).performClick();
		AppDriver.await(() -> lastRow(chat).findViewById(R.id.iv_fail).getVisibility() == View.VISIBLE);
		assertEquals("发送失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
		EMChatManager.getInstance().login(me, "x", NONE);
		// After reconnecting, a tap on the fail icon resends the same message.
		lastRow(chat).findViewById(R.id.iv_fail).performClick();
		AppDriver.await(() -> lastRow(chat).findViewById(R.id.iv_delivered).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lastRow(chat).findViewById(R.id.iv_fail).getVisibility());
		assertEquals(EMMessage.Status.SUCCESS, last(chat).status);
	}

	@Test
	public void messageOnAnotherScreenIsCountedAndNotifiedAndTheTapOpensItsChat() throws Exception {
		String a = String.valueOf(AppDriver.register(AppDriver.newPhone(), "secret12", "小红"));
		MainActivity main = AppDriver.login(phone, "secret12");
		main.findViewById(R.id.rl_message).performClick();
		receive(a, EMMessage.Type.TXT, new TextMessageBody("你好"));
		ListView list = (ListView) main.chatFragment.getView().findViewById(R.id.list);
		AppDriver.await(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.name).equals("小红"));
		// Away from the messages tab, the next message only updates the tab's badge.
		main.findViewById(R.id.ll_home).performClick();
		receive(a, EMMessage.Type.TXT, new TextMessageBody("在吗"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_message).findViewById(R.id.unread_msg_number).getVisibility());
		assertEquals(2, EMChatManager.getInstance().getConversation(a).getUnreadMsgCount());
		// the messages tab shows the new count and text when switched to, without a pull
		main.findViewById(R.id.rl_message).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2", text(list.getChildAt(1), R.id.unread_msg_number));
		assertEquals("在吗", text(list.getChildAt(1), R.id.message));

		// Stops every started activity, so later messages raise notifications.
		toBackground();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		receive("210000", EMMessage.Type.TXT, new TextMessageBody("hi"));
		ShadowLooper.idleMainLooper();
		// A sender with no known user gets the ticker without a name.
		assertEquals("你有一个好基友发来了一条消息哦", shadowOf(manager).getAllNotifications().get(0).tickerText.toString());
		receive(a, EMMessage.Type.TXT, new TextMessageBody("睡了吗"));
		ShadowLooper.idleMainLooper();
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("你的好基友小红发来了一条消息哦", notification.tickerText.toString());
		assertEquals("时间超市好友消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Two senders, one message each, since the app went to the background.
		assertEquals("2个基友，发来了2条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		new Instrumentation().callActivityOnNewIntent(main, tap(notification));
		// The tap opens the messages page, index 2, and the latest sender's chat.
		assertEquals(2, main.viewPager.getCurrentItem());
		ChatActivity chat = AppDriver.started(main, ChatActivity.class);
		AppDriver.await(() -> text(chat.findViewById(R.id.tv_title), R.id.tv_title).equals("小红"));
		assertEquals("睡了吗", ((TextMessageBody) last(chat).getBody()).getMessage());
		assertEquals(0, EMChatManager.getInstance().getConversation(a).getUnreadMsgCount());
	}

	@Test
	public void bigPictureAndVideoAreDownloadedWhenNeeded() throws Exception {
		String a = String.valueOf(AppDriver.register(AppDriver.newPhone(), "secret12", "小红"));
		ChatActivity chat = openChat(a, 1);
		receive(a, EMMessage.Type.IMAGE, new ImageMessageBody(PNG));
		AppDriver.await(() -> chat.messageAdapter.getCount() == 2);
		// Deleting the local copy makes the big-image screen download it.
		new File(((FileMessageBody) last(chat).getBody()).getLocalUrl()).delete();
		lastRow(chat).findViewById(R.id.iv_thumbnail).performClick();
		ShowBigImage big = AppDriver.started(chat, ShowBigImage.class);
		AppDriver.await(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null);

		File clip = File.createTempFile("clip", ".mp4");
		// 4096 bytes, so the wait below can tell the download has finished.
		Files.write(clip.toPath(), new byte[4096]);
		receive(a, EMMessage.Type.VIDEO, new VideoMessageBody(clip, PNG.getPath(), 3));
		AppDriver.await(() -> chat.messageAdapter.getCount() == 3);
		File local = new File(((FileMessageBody) last(chat).getBody()).getLocalUrl());
		local.delete();
		lastRow(chat).findViewById(R.id.iv_thumbnail).performClick();
		ShowVideoActivity player = AppDriver.started(chat, ShowVideoActivity.class);
		AppDriver.await(() -> local.length() == 4096);
		ShadowLooper.idleMainLooper();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(local.getPath(), video.getVideoPath());
		// a video's menu offers deletion
		menu(chat, lastRow(chat).findViewById(R.id.iv_thumbnail), "删除");
		// Deleting the video leaves the two earlier messages.
		assertEquals(2, chat.messageAdapter.getCount());

		// a banner's picture: fetched from the backend, then kept
		new UploadTask(new Handler(Looper.getMainLooper()), new UploadFile[] { new UploadFile(PNG, 100, true) }, 1).run();
		String url = AppDriver.request("reqUserinfo", new JSONObject()).getString("avatar");
		BannerItem item = new BannerItem();
		item.setImageUrl(url);
		// The img$ action opens the picture in ShowBigImage.
		item.setAction("img$" + url);
		MainActivity main = MainActivity.instance;
		BannerFragment banner = BannerFragment.newInstance(item);
		main.getSupportFragmentManager().beginTransaction().add(R.id.ll_home, banner).commit();
		// Run now so the banner's view exists before the click.
		main.getSupportFragmentManager().executePendingTransactions();
		View picture = ((ViewGroup) banner.getView()).getChildAt(0);
		picture.performClick();
		ShowBigImage shown = AppDriver.started(main, ShowBigImage.class);
		AppDriver.await(() -> ((ImageView) shown.findViewById(R.id.image)).getDrawable() != null);
		// The download is kept at getLocalPath(url), the same size as the source.
		assertEquals(PNG.length(), new File(FileUtils.getLocalPath(url)).length());
		// The second click finds the kept file and passes its file uri.
		picture.performClick();
		assertEquals(Uri.fromFile(new File(FileUtils.getLocalPath(url))),
				shadowOf(main).getNextStartedActivity().getParcelableExtra("uri"));
	}

	@Test
	public void loggedInElsewhereShowsTheLogoutDialogOnce() throws Exception {
		MainActivity main = AppDriver.login(phone, "secret12");
		main.findViewById(R.id.rl_message).performClick();
		Application app = RuntimeEnvironment.getApplication();
		// The latest start before the conflict; exactly one start must be added after it.
		Intent stale = shadowOf(app).peekNextStartedActivity();
		EMChatManager.getInstance().disconnect("conflict");
		ShadowLooper.idleMainLooper();
		Intent conflict = shadowOf(app).getNextStartedActivity();
		assertTrue(conflict.getBooleanExtra("conflict", false));
		// With the conflict intent taken, the earlier latest start is back on top.
		assertEquals(stale, shadowOf(app).peekNextStartedActivity());
		new Instrumentation().callActivityOnNewIntent(main, conflict);
		ShadowLooper.idleMainLooper();
		// The conflict hides the connection error bar.
		assertEquals(View.GONE, main.chatFragment.errorItem.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
		// The logout dialog shows only once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		assertFalse(EMChatManager.getInstance().isConnected());
		confirm();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushAndReminderNotificationsOpenTheirTabs() throws Exception {
		MainActivity main = AppDriver.login(phone, "secret12");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push payload travels as JSON in the com.avos.avoscloud.Data extra.
		main.sendBroadcast(new Intent("com.timemart.push").putExtra("com.avos.avoscloud.Data",
				new JSONObject().put("alert", "您已竞拍成功").put("type", "win").toString()));
		ShadowLooper.idleMainLooper();
		Notification push = shadowOf(manager).getNotification(0);
		View shown = push.contentView.apply(main, null);
		assertEquals("您已竞拍成功", text(shown, R.id.content));
		new Instrumentation().callActivityOnNewIntent(main, tap(push));
		// A "win" push opens page 1 and its second tab.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(1, ((TabHost) main.myTimeFragment.getView().findViewById(R.id.th_mytime)).getCurrentTab());
		// a later push opens its own page
		main.sendBroadcast(new Intent("com.timemart.push").putExtra("com.avos.avoscloud.Data",
				new JSONObject().put("alert", "新活动").put("type", "normal").toString()));
		ShadowLooper.idleMainLooper();
		new Instrumentation().callActivityOnNewIntent(main, tap(shadowOf(manager).getNotification(0)));
		// A "normal" push opens the home page, index 0.
		assertEquals(0, main.viewPager.getCurrentItem());

		Intent reminder = new Intent("com.timemart.nativePush").putExtra("type", 12)
				.putExtra("json", new JSONObject().put("message", "您的时间快开始了").toString());
		// A reminder carrying another login's token is dropped.
		main.sendBroadcast(new Intent(reminder).putExtra("token", "a token of an earlier login"));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(manager).getNotification(10086));
		main.sendBroadcast(reminder.putExtra("token", LoginActivity.token));
		ShadowLooper.idleMainLooper();
		Notification local = shadowOf(manager).getNotification(10086);
		assertEquals("您的时间快开始了", local.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		new Instrumentation().callActivityOnNewIntent(main, tap(local));
		// A type 12 reminder opens page 2.
		assertEquals(2, main.viewPager.getCurrentItem());
	}
}
