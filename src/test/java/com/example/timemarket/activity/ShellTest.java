/*
 * Drives the screens a user reaches after login under Robolectric, against one backend started for
 * the whole class. Each test registers a fresh phone number through AppDriver and logs in through
 * the login screen. It then builds the main screen from the intent that login started, clicks
 * tabs, rows and dialog buttons, and checks both the views and what the backend answers to direct
 * requests. Because the backend is shared by every test here, a test that changes what the backend
 * announces (updateCheckAboutTermsAndPage) puts it back in a finally block.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.timemarket.AppDriver;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app shell after login: tabs, unread badge, leaving, login elsewhere, the Me tab and its screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	@BeforeClass
	public static void backend() throws Exception {
		// Runs once for the class, so all tests share one backend and its accounts; each test
		// keeps apart by registering its own new phone number.
		AppDriver.startBackend();
	}

	/** A registered user logged in from the guide; the main screen it reaches. */
	static ActivityController<MainActivity> loggedIn(String phone) throws Exception {
		// typeLogin fills in and submits the login screen; the password must be the one the caller
		// registered with, which is abc123 for every caller here.
		LoginActivity login = AccountTest.typeLogin(phone, "abc123");
		AppDriver.await(login::isFinishing);
		// The main screen is built from the very intent the login screen started, so it gets the
		// same extras a real launch would carry.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// The profile arrives after the login screen closes; waiting for a username keeps callers
		// from reading profile state before it is set.
		AppDriver.await(() -> MyApplication.getInstance().getUsername() != null);
		return main;
	}

	static MainActivity newUser() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "abc123", "阿明");
		return loggedIn(phone).get();
	}

	static int icon(ImageView view) {
		// Gives the resource id the drawable was created from, so tab icons can be compared with
		// R.drawable ids instead of with bitmaps.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static boolean refreshing(MainActivity main) {
		// True while the Me tab's swipe-refresh spinner shows; tests wait for false to know that
		// the profile request has come back.
		return ((SwipeRefreshLayout) main.myAppFragment.getView().findViewById(R.id.id_swipe_ly)).isRefreshing();
	}

	static AlertDialog dialog() {
		// The cast assumes the latest dialog is an AlertDialog, so call this only right after an
		// action that shows one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void tabsBadgeAndLeaving() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "abc123", "阿明");
		ActivityController<MainActivity> control = loggedIn(phone);
		MainActivity main = control.get();
		int[] tabs = { R.id.ll_home, R.id.ll_time, R.id.rl_message, R.id.ll_myApp };
		ImageView[] icons = { main.homeIcon, main.timeIcon, main.messageIcon, main.myAppIcon };
		int[] on = { R.drawable.tab_icon_p, R.drawable.tab_icon2_p, R.drawable.tab_icon3_p, R.drawable.tab_icon4_p };
		// The order 3, 1, 2, 0 leaves the default first page before coming back to it, so every
		// click is a real change. After each click, exactly one icon is the pressed drawable. For
		// t = 1, only icons[1] equals on[1] (tab_icon2_p), and the other three must differ from
		// their own pressed ids.
		for (int t : new int[] { 3, 1, 2, 0 }) {
			main.findViewById(tabs[t]).performClick();
			assertEquals(t, main.viewPager.getCurrentItem());
			for (int i = 0; i < 4; i++)
				assertEquals(i == t, icon(icons[i]) == on[i]);
		}
		// turned sideways, the screen is built anew on the pages the system kept; its tabs still work
		main = control.recreate().get();
		// the chat list's reload 5 s after the login comes after the turn
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		for (int t : new int[] { 2, 3 }) {
			main.findViewById(tabs[t]).performClick();
			assertEquals(t, main.viewPager.getCurrentItem());
		}
		// the service account's welcome arrives unread; once read, the badge goes
		View badge = main.findViewById(R.id.rl_message).findViewById(R.id.unread_msg_number);
		// The welcome message comes through the chat client off the main thread, so the badge is
		// awaited rather than checked at once.
		AppDriver.await(() -> badge.getVisibility() == View.VISIBLE);
		EMChatManager.getInstance().getConversation(MyApplication.serviceUserName).resetUnreadMsgCount();
		// The unread count is cleared in the chat client directly. The badge is expected to be
		// gone only after a pause and resume, when the screen reads the count again.
		control.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());

		// The first back press only opens a prompt. Its negative button must leave the screen
		// open, and only the positive button of a second prompt finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs what the button click posted before isFinishing is read.
		ShadowLooper.idleMainLooper();
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	static long conflictDialogs() {
		// Only dialogs still showing whose title is the logout notice are counted, so notices
		// dismissed earlier in the test do not raise the count.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof AlertDialog
				&& "下线通知".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
	}

	@Test
	public void loginElsewhereShowsTheLogoutDialogOnce() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "abc123", "阿明");
		ActivityController<MainActivity> control = loggedIn(phone);
		MainActivity main = control.get();
		// A second login on the backend with the same phone, followed by a chat disconnect with
		// the reason conflict, plays the same account signing in elsewhere.
		AppDriver.request("login", new JSONObject().put("telephone", phone).put("password", EncryptUtil.encrypt("abc123")));
		EMChatManager.getInstance().disconnect("conflict");
		main.findViewById(R.id.ll_myApp).performClick();
		// The Me tab refresh sends a profile request, a second way the screen may hear of the
		// conflict. The test then expects a single notice even though two signals arrive.
		main.myAppFragment.onRefresh();
		Application app = RuntimeEnvironment.getApplication();
		// The conflict intent is started on the application rather than on the activity, so it is
		// read from the application's shadow. The wait also covers one notice already showing.
		AppDriver.await(() -> conflictDialogs() == 1 && shadowOf(app).peekNextStartedActivity() != null);
		Intent conflict = shadowOf(app).getNextStartedActivity();
		assertTrue(conflict.getBooleanExtra("conflict", false));
		// Delivering that intent to the screen that already shows the notice must not open a
		// second one.
		control.newIntent(conflict);
		assertEquals(1, conflictDialogs());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
		// The positive button ends the session: the main screen finishes and the next screen
		// started is the login screen.
		AccountTest.opens(main, LoginActivity.class);
		control.pause().stop().destroy();
		// the chat's conflict when the main screen was closed
		MainActivity again = Robolectric.buildActivity(MainActivity.class, conflict).setup().get();
		assertEquals(1, conflictDialogs());
		// the connection's later news reaches the open main screen, not the closed one
		EMChatManager.getInstance().disconnect("connection reset");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, again.chatFragment.errorItem.getVisibility());
		assertEquals(View.GONE, main.chatFragment.errorItem.getVisibility());
	}

	@Test
	public void meTabShowsProfileOpensRowsAndLogsOut() throws Exception {
		String phone = AppDriver.newPhone();
		Calendar birthday = Calendar.getInstance();
		// Calendar months count from zero, so 5 is June and the birthday is 15 June 1995.
		birthday.set(1995, 5, 15);
		// The SMS request returns the check code that the register call needs. Registering through
		// raw requests lets the test set the sex, home city and birthday that the Me tab later
		// shows.
		String code = AppDriver.request("getsms", new JSONObject().put("telephone", phone)
				.put("token", EncryptUtil.encrypt("secret" + phone)).put("forget", "0")).getString("checkcode");
		AppDriver.request("register", new JSONObject().put("telephone", phone).put("nickname", "大海").put("sex", "male")
				.put("homeCity", "杭州市").put("birthday", "" + birthday.getTimeInMillis()).put("checkcode", code)
				.put("password", EncryptUtil.encrypt("abc123")));
		MainActivity main = loggedIn(phone).get();
		File photo = File.createTempFile("head", ".png");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		// The avatar upload is run on the test thread, ahead of the profile request that the Me
		// tab refresh sends.
		new UploadTask(new Handler(), new UploadFile[] { new UploadFile(photo, 100, true) }, 1).run();
		main.findViewById(R.id.ll_myApp).performClick();
		main.myAppFragment.onRefresh();
		View me = main.myAppFragment.getView();
		// Both conditions are needed. The refresh must have ended, and the avatar URL must contain
		// this user's id, because currentUserAvatar is static and could still hold a URL from
		// another user.
		AppDriver.await(() -> !refreshing(main) && String.valueOf(MyApplication.currentUserAvatar).contains("/" + LoginActivity.userId + "-avatar-"));
		assertEquals(MyApplication.currentUserAvatar, me.findViewById(R.id.iv_headpic).getTag());
		assertEquals("大海", ((TextView) me.findViewById(R.id.tv_title_nickname)).getText().toString());
		// Only the years are subtracted. In any year Y the label reads Y - 1995 followed by the
		// age suffix, whatever today's month and day.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1995) + "岁", ((TextView) me.findViewById(R.id.tv_age)).getText().toString());
		assertEquals("杭州市", ((TextView) me.findViewById(R.id.tv_city2)).getText().toString());
		assertEquals(R.drawable.myapp_male, shadowOf(me.findViewById(R.id.iv_sex).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.vip_myapp_grey, shadowOf(me.findViewById(R.id.iv_vip).getBackground()).getCreatedFromResId());
		// Tops up 30 under a trade number, marks that order paid on the backend, then buys a
		// one-month VIP for the same 30. The next refresh must turn the badge from grey to yellow.
		AppDriver.request("recharge", new JSONObject().put("tradeno", "vip" + phone).put("money", 30));
		BackendServer.markPaid("vip" + phone);
		AppDriver.request("viprecharge", new JSONObject().put("type", "1m").put("money", 30));
		main.myAppFragment.onRefresh();
		AppDriver.await(() -> MyAppFragment.isVip);
		assertEquals(R.drawable.vip_myapp_yellow, shadowOf(me.findViewById(R.id.iv_vip).getBackground()).getCreatedFromResId());

		// Each row and the screen class it must open share an index; AccountTest.opens checks the
		// class of the next activity started from main.
		int[] rows = { R.id.rl_userinterface, R.id.rl_mywallet, R.id.rl_about, R.id.rl_sharesoftware, R.id.rl_feedback };
		Class<?>[] opens = { MyHomepageActivity.class, MyWalletActivity.class, AboutActivity.class, ShareSofewareActivity.class, FeedbackActivity.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			AccountTest.opens(main, opens[i]);
		}
		me.findViewById(R.id.rl_exit).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.await(main::isFinishing);
		AccountTest.opens(main, LoginActivity.class);
		// After logout the stored token is gone and the chat client is disconnected. The backend
		// also answers the next profile request with error 202.
		assertNull(main.getSharedPreferences("login", 0).getString("token", null));
		assertFalse(EMChatManager.getInstance().isConnected());
		assertEquals(202, AppDriver.request("reqUserinfo", new JSONObject()).getInt("error"));
	}

	@Test
	public void avatarTappedBeforeTheProfileArrivesOpensThePhotoMenu() throws Exception {
		MainActivity first = newUser();
		// Clearing the active network through the shadow keeps the new screen from loading a
		// profile; the original info is kept to restore later.
		ConnectivityManager net = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		try {
			// This second main screen starts with no profile. Tapping the avatar at that point
			// must still open the photo menu.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
			main.findViewById(R.id.ll_myApp).performClick();
			main.myAppFragment.getView().findViewById(R.id.iv_headpic).performClick();
			AccountTest.opens(main, SetHeadpicPopupWindow.class);
		} finally {
			// The network comes back in finally, whether or not the assertion passed.
			shadowOf(net).setActiveNetworkInfo(online);
		}
	}

	@Test
	public void updateCheckAboutTermsAndPage() throws Exception {
		MainActivity main = newUser();
		AboutActivity about;
		byte[] apk = new byte[5000];
		// The backend announces version 2.0 with a 5000-byte package. The finally at the end
		// announces 1.0 again, so the shared backend offers no update afterwards.
		BackendServer.announce("2.0", "修复了若干问题", apk);
		try {
			// Five seconds of main-looper time let the main screen's own delayed update check run.
			// The dialog it shows is the one kept as silent and dismissed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf(dialog()).getTitle())));
			AlertDialog silent = dialog();
			assertEquals("修复了若干问题", shadowOf(silent).getMessage());
			silent.dismiss();

			main.findViewById(R.id.ll_myApp).performClick();
			main.myAppFragment.getView().findViewById(R.id.rl_about).performClick();
			about = AppDriver.started(main, AboutActivity.class);
			about.findViewById(R.id.btn_checkupdate).performClick();
			// Only a dialog other than the startup one counts, so this notice must come from the
			// About screen's button.
			AppDriver.await(() -> dialog() != silent && "发现新版本".equals(String.valueOf(shadowOf(dialog()).getTitle())));
			// External storage is reported mounted before the download button is pressed.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.await(() -> shadowOf(about).peekNextStartedActivity() != null);
			Intent install = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The install intent points at the downloaded file, whose length must equal the 5000
			// bytes the backend announced.
			assertEquals(apk.length, new File(install.getData().getPath()).length());
			// reduce keeps the last ProgressDialog shown, the one for this download. It must have
			// reached 5000 and be closed again.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
			assertEquals(apk.length, progress.getProgress());
			assertFalse(progress.isShowing());

			// With version 1.0 announced, the same button must now answer with the toast saying
			// the app is up to date.
			BackendServer.announce("1.0", "时间超市正式版", apk);
			about.findViewById(R.id.btn_checkupdate).performClick();
			AppDriver.await(() -> "该版本已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			BackendServer.announce("1.0", "时间超市正式版", apk);
		}
		about.findViewById(R.id.tv_service).performClick();
		ServiceActivity terms = AppDriver.started(about, ServiceActivity.class);
		// The terms text is checked only for having more than 100 characters.
		assertTrue(((TextView) terms.findViewById(R.id.tv_content)).getText().length() > 100);
		// WebViewActivity loads whatever URL its html extra holds; no profile or login is
		// involved.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("html", "http://localhost/a.html")).setup().get();
		assertEquals("http://localhost/a.html", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void feedbackAndPrivacy() throws Exception {
		MainActivity main = newUser();
		main.findViewById(R.id.ll_myApp).performClick();
		View me = main.myAppFragment.getView();
		AppDriver.await(() -> !refreshing(main));
		me.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity feedback = AppDriver.started(main, FeedbackActivity.class);
		// An empty submit is refused at once with a toast, so no wait is needed. A filled submit
		// must wait for the backend's reply toast.
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("对不起，请输入内容再提交", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.btn_submit).performClick();
		AppDriver.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is mounted and write permission granted before the homepage screen opens.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		me.findViewById(R.id.rl_userinterface).performClick();
		MyHomepageActivity home = AppDriver.started(main, MyHomepageActivity.class);
		home.findViewById(R.id.ib_update).performClick();
		UserInfoUpdateActivity edit = AppDriver.started(home, UserInfoUpdateActivity.class);
		View badge = edit.findViewById(R.id.iv_privacysetting);
		((View) badge.getParent()).performClick();
		Intent open = shadowOf(edit).getNextStartedActivity();
		PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, open).setup().get();
		privacy.findViewById(R.id.rb_video_vip).performClick();
		AppDriver.await(() -> MyAppFragment.isVideoHidden);
		assertFalse(MyAppFragment.isImageHidden);
		privacy.finish();
		// The privacy screen's result is handed to the editing screen by hand. On receiving it,
		// the editing screen must switch the badge to the yes style.
		shadowOf(edit).receiveResult(open, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
		assertEquals(R.drawable.privacysetting_yes_style, shadowOf(badge.getBackground()).getCreatedFromResId());
		// A privacy screen opened again must show the saved video choice checked. Choosing public
		// afterwards must reach the backend, whose profile then reports videohidden false.
		privacy = Robolectric.buildActivity(PrivacySettingActivity.class, open).setup().get();
		assertTrue(((RadioButton) privacy.findViewById(R.id.rb_video_vip)).isChecked());
		privacy.findViewById(R.id.rb_video_public).performClick();
		AppDriver.await(() -> !MyAppFragment.isVideoHidden);
		assertFalse(AppDriver.request("reqUserinfo", new JSONObject()).getBoolean("videohidden"));
	}
}
