/*
 * Runs the account flows end to end under Robolectric against the server started once for the
 * class, clicking through the real activities and checking toasts, started intents and what the
 * server reports afterwards. Each test registers its own fresh phone number through AppDriver so
 * the tests do not collide on the server. typeLogin and opens are the shared steps: reach
 * LoginActivity from the guide and submit, then check which activity was started next.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.EditText;

import com.eltetor.list.views.CityList;
import com.example.timemarket.AppDriver;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account jobs from the launcher: guide, login, registration, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void backend() throws Exception {
		// Also sets the property every request URL is built from, so it must run before any
		// activity is created.
		AppDriver.startBackend();
	}

	/**
	 * Goes through the guide's login button instead of building LoginActivity directly; the click
	 * only sends the login, and the answer comes later.
	 */
	static LoginActivity typeLogin(String phone, String pwd) {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_login1).performClick();
		LoginActivity login = AppDriver.started(guide, LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_mobile)).setText(phone);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	static void opens(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// activity started.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guidePagesAndButtons() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Position 301 must give back page 1's view, so positions are expected to repeat over the
		// page list instead of ending.
		pager.setCurrentItem(301);
		assertSame(guide.pages.get(1), guide.pagerAdapter.instantiateItem(pager, 301));
		guide.findViewById(R.id.btn_register1).performClick();
		opens(guide, RegisterOneActivity.class);
		// Choosing register finishes the guide, so a fresh one is built to check the login button.
		assertTrue(guide.isFinishing());
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_login1).performClick();
		opens(guide, LoginActivity.class);
	}

	@Test
	public void loginReachesMainWithSessionKept() throws Exception {
		String phone = AppDriver.newPhone();
		int id = AppDriver.register(phone, "abc123", "小李");
		LoginActivity login = typeLogin(phone, "abc123");
		// Login runs over the network off the main thread; once the activity is finishing, the
		// reply has been handled.
		AppDriver.await(() -> login.isFinishing());
		opens(login, MainActivity.class);
		assertEquals(id, LoginActivity.userId);
		// The token is kept in the "login" preferences as well as the static field.
		assertEquals(LoginActivity.token, login.getSharedPreferences("login", 0).getString("token", null));
		// The chat user name is set later and asynchronously, as the user id in text, so it is
		// awaited on its own.
		AppDriver.await(() -> String.valueOf(id).equals(MyApplication.getInstance().getUsername()));
		assertEquals("小李", MyApplication.currentUserNick);
		// A user info request made after this login must succeed with error 0.
		assertEquals(0, AppDriver.request("reqUserinfo", new JSONObject()).getInt("error"));
	}

	@Test
	public void loginRefusesBadInputAndStays() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "abc123", "小李");
		// Each case pairs input with the toast it must give; the last text is the one
		// ErrorMessages gives for code 205.
		String[][] cases = { { "", "abc123", "帐号或者密码不能为空，\n请输入后再登录！" }, { phone, "", "帐号或者密码不能为空，\n请输入后再登录！" },
				{ "12345678901", "abc123", "手机号格式错误！" }, { phone, "abc999", "密码错误" } };
		for (String[] c : cases) {
			LoginActivity login = typeLogin(c[0], c[1]);
			// The wrong-password case is answered over the network, so the toast is awaited
			// instead of read straight away.
			AppDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			assertNull(shadowOf(login).getNextStartedActivity());
			// Cleared so the next case's await cannot pass on this case's toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void registerFromGuideWithCityBirthdayAndAvatar() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_register1).performClick();
		RegisterOneActivity one = AppDriver.started(guide, RegisterOneActivity.class);
		// The obtain button stays disabled until the field holds a number the screen accepts, and
		// 12812345678 is not one.
		assertFalse(one.obtainButton.isEnabled());
		one.mobileInput.setText("12812345678");
		assertFalse(one.obtainButton.isEnabled());
		String phone = AppDriver.newPhone();
		one.mobileInput.setText(phone);
		assertTrue(one.obtainButton.isEnabled());
		EditText code = one.findViewById(R.id.edit_code);
		// Before any code has been fetched, typing "null" must still be refused.
		code.setText("null");
		one.nextButton.performClick();
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		one.obtainButton.performClick();
		// Waits until the code is back and the button shows a two-digit countdown in the fifties,
		// meaning the timer has ticked.
		AppDriver.await(() -> one.checkCode != null && one.obtainButton.getText().toString().matches("5\\d"));
		one.countdown = 0; // its timer stops at the next tick and posts nothing into later tests
		// A code with one extra leading character must be refused, and the screen must stay open.
		code.setText("x" + one.checkCode);
		one.nextButton.performClick();
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		assertFalse(one.isFinishing());
		code.setText(one.checkCode);
		one.nextButton.performClick();

		// Kept as a controller so the avatar result can later reach this same activity through
		// newIntent.
		ActivityController<RegisterTwoActivity> control = Robolectric.buildActivity(RegisterTwoActivity.class,
				shadowOf(one).getNextStartedActivity()).setup();
		RegisterTwoActivity two = control.get();
		((EditText) two.findViewById(R.id.edit_nickName)).setText("小明");
		((RadioButton) two.findViewById(R.id.female)).setChecked(true);
		// The city is chosen on the CityList screen for a result, which is fed back by hand from
		// that screen's result code and intent.
		two.findViewById(R.id.tv_city).performClick();
		Intent pick = shadowOf(two).getNextStartedActivity();
		CityList cities = Robolectric.buildActivity(CityList.class, pick).setup().get();
		((EditText) cities.findViewById(R.id.et)).setText("上海");
		ListView list = cities.findViewById(R.id.city_list);
		list.performItemClick(null, 0, 0);
		shadowOf(two).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		two.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog's months count from 0, so 4 shows as 5, and the text has no zero padding:
		// 1995-5-6.
		date.updateDate(1995, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1995-5-6", two.birthdayView.getText().toString());

		((View) two.findViewById(R.id.iv_headpic).getParent()).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SelectPicPopupWindow popup = AppDriver.started(two, SelectPicPopupWindow.class);
		popup.findViewById(R.id.btn_pick_photo).performClick();
		File photo = File.createTempFile("head", ".png");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		// Answers the gallery request with the temp file; the popup then starts a crop request.
		shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(popup).getNextStartedActivity();
		// Plays the crop step: the picture is copied to the output path the crop intent names,
		// then RESULT_OK comes back with no data.
		Files.copy(photo.toPath(), new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath());
		shadowOf(popup).receiveResult(crop, Activity.RESULT_OK, null);
		// The popup's next intent goes back to the existing RegisterTwoActivity; the nickname
		// still being there shows the screen kept its input.
		control.newIntent(shadowOf(popup).getNextStartedActivity());
		assertEquals("小明", ((EditText) two.findViewById(R.id.edit_nickName)).getText().toString());

		((EditText) two.findViewById(R.id.edit_pwd)).setText("abc123");
		((EditText) two.findViewById(R.id.edit_repwd)).setText("abc124");
		two.findViewById(R.id.btn_submit).performClick();
		// Mismatched passwords are refused on the screen itself, before the matching pair is
		// tried.
		assertEquals("两个密码不一致！", ShadowToast.getTextOfLatestToast());
		((EditText) two.findViewById(R.id.edit_repwd)).setText("abc123");
		two.findViewById(R.id.btn_submit).performClick();
		// Registration runs over the network; finishing shows the reply has been handled.
		AppDriver.await(() -> two.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The server's record of the new user must hold each choice: nickname, sex, city with 市,
		// and an avatar URL.
		JSONObject me = AppDriver.request("reqUserinfo", new JSONObject());
		assertEquals("小明", me.getString("nickname"));
		assertEquals("female", me.getString("sex"));
		assertEquals("上海市", me.getString("homeCity"));
		assertTrue(me.getString("avatarMedium").contains("avatar"));

		Intent success = shadowOf(two).getNextStartedActivity();
		RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
		// The chat login after registration is asynchronous, so the buttons are tried only once
		// the user name equals the new user id.
		AppDriver.await(() -> String.valueOf(LoginActivity.userId).equals(MyApplication.getInstance().getUsername()));
		done.findViewById(R.id.btn_enter).performClick();
		opens(done, MainActivity.class);
		// Built again from the same intent because the enter click already opened MainActivity;
		// the complete button must open profile editing with the city passed on.
		done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
		done.findViewById(R.id.btn_complete).performClick();
		Intent complete = shadowOf(done).getNextStartedActivity();
		assertEquals(UserInfoUpdateActivity.class.getName(), complete.getComponent().getClassName());
		assertEquals("上海市", complete.getStringExtra("city"));

		// after another login only the avatar is asked for, and it must be picked first
		RegisterTwoActivity other = Robolectric.buildActivity(RegisterTwoActivity.class, new Intent().putExtra("from", 1)).setup().get();
		// Submitting with no avatar picked must be refused with the avatar toast.
		other.findViewById(R.id.btn_submit).performClick();
		assertEquals("请上传头像哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordIsResetThroughTheCode() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "abc123", "小王");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_login1).performClick();
		LoginActivity login = AppDriver.started(guide, LoginActivity.class);
		login.findViewById(R.id.tv_forget).performClick();
		FoundPwdActivity found = AppDriver.started(login, FoundPwdActivity.class);
		found.mobileEdit.setText(phone);
		// With no code fetched, next is refused and nothing is started.
		found.nextButton.performClick();
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(found).getNextStartedActivity());
		found.obtainButton.performClick();
		AppDriver.await(() -> found.checkCode != null);
		found.countdown = 0;
		((EditText) found.findViewById(R.id.edit_code)).setText(found.checkCode);
		found.nextButton.performClick();
		PwdResetActivity reset = AppDriver.started(found, PwdResetActivity.class);
		reset.passwordEdit.setText("new456");
		reset.confirmEdit.setText("new457");
		reset.submitButton.performClick();
		assertEquals("两个密码不一致！", ShadowToast.getTextOfLatestToast());
		reset.confirmEdit.setText("new456");
		reset.submitButton.performClick();
		// the loading dialog shows first; the result comes in a dialog of its own
		AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "密码修改成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the OK button, so the login screen has been started by the time
		// it is checked.
		ShadowLooper.idleMainLooper();
		opens(reset, LoginActivity.class);

		// After the reset the old password must be refused with the server's message, and the new
		// one must log in.
		LoginActivity old = typeLogin(phone, "abc123");
		AppDriver.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		LoginActivity fresh = typeLogin(phone, "new456");
		AppDriver.await(() -> fresh.isFinishing());
	}
}
