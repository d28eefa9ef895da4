package com.example.timemarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.EncryptUtil;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Shared by the job tests: the backend replacement, a fresh user, and the app's own login. */
public final class AppDriver {
	/**
	 * Seeded from the clock so separate runs start from different numbers; kept below 10^7, so it
	 * fits eight digits.
	 */
	private static int phones = (int) (System.nanoTime() % 10000000);

	/** Starts the backend replacement in this process and points the app at it. */
	public static void startBackend() throws Exception {
		System.setProperty("timemarket.server", "http://localhost:" + backend.BackendServer.start());
	}

	/** A phone number no other test has registered. */
	public static synchronized String newPhone() {
		// 138 plus eight digits gives an 11-digit number, e.g. counter 42 gives 13800000042;
		// synchronized so no two callers get the same one.
		return String.format("138%08d", ++phones % 100000000);
	}

	/** Runs the main looper until the condition holds (work finishes on other threads), at most 30 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// 1500 rounds of 20 ms make the 30 s limit; the last idle runs work the other thread
		// posted just before the final check.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}

	/** Sends one action the way the app does and returns the reply's JSON. */
	public static JSONObject request(String action, JSONObject body) throws Exception {
		// An array so the anonymous handler can hand the reply out.
		final Message[] reply = new Message[1];
		// run() is called on this thread, so the reply is posted when it returns and the idle
		// below delivers it.
		new RequestTask(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the message once handleMessage returns.
				reply[0] = Message.obtain(msg);
			}
		}, body, action).run();
		ShadowLooper.idleMainLooper();
		return new JSONObject(reply[0].getData().getString("data"));
	}

	/** Registers a user through getsms and register; returns the user id. */
	public static int register(String phone, String password, String nickname) throws Exception {
		// The getsms reply carries the check code, so registration needs no SMS.
		String code = request("getsms", new JSONObject().put("telephone", phone)
				.put("token", EncryptUtil.encrypt("secret" + phone)).put("forget", "0")).getString("checkcode");
		return request("register", new JSONObject().put("telephone", phone).put("nickname", nickname)
				.put("sex", "male").put("homeCity", "北京").put("birthday", "631152000000").put("checkcode", code)
				.put("password", EncryptUtil.encrypt(password))).getInt("userid");
	}

	/** Logs in through LoginActivity and returns the MainActivity it opens. */
	public static MainActivity login(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_mobile)).setText(phone);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] next = new Intent[1];
		// The login reply arrives on another thread; the started activity is peeked, so it stays
		// queued.
		await(() -> (next[0] = shadowOf(login).peekNextStartedActivity()) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// Waits for the chat sign-in, which sets the username after the main screen opens.
		await(() -> MyApplication.getInstance().getUsername() != null);
		return main;
	}

	/** The activity the given one started last, built and shown. */
	public static <T extends Activity> T started(Activity from, Class<T> type) {
		// Takes the intent off the queue, so a second call returns the start after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
