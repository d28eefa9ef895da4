/*
 * Drives the app's request and upload tasks, and raw action calls, against a backend that is
 * started before each test. The run helper gives a task a Handler on the main looper that keeps a
 * copy of the last message it gets, runs the task on the test thread and then drains the looper,
 * so a test can read the message's what code. Passwords go through EncryptUtil, as the app sends
 * them. LoginActivity.token is set after a login and before the calls that need a logged-in user.
 */
package com.example.timemarket.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.timemarket.AppDriver;
import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.utils.EncryptUtil;
import com.example.timemarket.utils.ErrorMessages;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's request and upload tasks against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	@Before
	public void startBackend() throws Exception {
		AppDriver.startBackend();
	}

	/**
	 * Returns null if the task sends no message, and only the last message if it sends several.
	 */
	private static Message run(java.util.function.Function<Handler, Runnable> task) {
		final Message[] reply = new Message[1];
		task.apply(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies msg because the looper recycles the original once
				// handleMessage returns.
				reply[0] = Message.obtain(msg);
			}
		}).run();
		ShadowLooper.idleMainLooper();
		return reply[0];
	}

	private static JSONObject login(String phone, String password) throws Exception {
		return AppDriver.request("login",
				new JSONObject().put("telephone", phone).put("password", EncryptUtil.encrypt(password)));
	}

	@Test
	public void accountActionsGiveWhatTheHandlersRead() throws Exception {
		String phone = AppDriver.newPhone();
		int userId = AppDriver.register(phone, "secret12", "小明");
		// The wrong password's error code is mapped to its user-facing text by ErrorMessages.
		assertEquals("密码错误", ErrorMessages.getMessage(login(phone, "wrong12").getInt("error")));
		JSONObject login = login(phone, "secret12");
		assertEquals(0, login.getInt("error"));
		assertEquals(userId, login.getInt("userid"));
		assertEquals("小明", login.getString("nickname"));

		LoginActivity.token = login.getString("token");
		assertEquals(0, AppDriver.request("queryBalance", new JSONObject()).getInt("error"));
		login(phone, "secret12");
		// the earlier token is stale once the user logs in elsewhere
		assertEquals(203, AppDriver.request("queryBalance", new JSONObject()).getInt("error"));
	}

	@Test
	public void eachOutcomeSendsOneMessage() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "secret12", "小明");
		LoginActivity.token = login(phone, "secret12").getString("token");
		assertEquals(1, run(h -> new RequestTask(h, new JSONObject(), "reqUserinfo")).what);
		// An action name the backend has no handler for must be reported with what 0.
		assertEquals(0, run(h -> new RequestTask(h, new JSONObject(), "noSuchAction")).what);
		String server = System.getProperty("timemarket.server");
		// Binding port 0 and then closing the socket leaves a local port with no listener, so the
		// connection is refused and the task must report -3.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("timemarket.server", "http://localhost:" + closed.getLocalPort());
		try {
			assertEquals(-3, run(h -> new RequestTask(h, new JSONObject(), "reqUserinfo")).what);
		} finally {
			System.setProperty("timemarket.server", server);
		}
	}

	@Test
	public void uploadedAvatarIsServedBack() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "secret12", "小明");
		LoginActivity.token = login(phone, "secret12").getString("token");
		File photo = File.createTempFile("head", ".jpg");
		// The bytes include 0xff and 0, so the round trip shows that binary content survives
		// upload and download unchanged.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, (byte) 0xff, 0 });
		UploadFile[] files = { new UploadFile(photo, 100, true) };
		assertEquals(1, run(h -> new UploadTask(h, files, 1)).what);

		String avatar = AppDriver.request("reqUserinfo", new JSONObject()).getString("avatarMedium");
		// The avatar URL must point at the test server so that it can be opened directly below.
		assertTrue(avatar.startsWith(System.getProperty("timemarket.server")));
		try (InputStream in = new URL(avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}
}
