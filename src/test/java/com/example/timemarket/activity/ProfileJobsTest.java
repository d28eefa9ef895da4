/*
 * Runs profile jobs end to end against a backend started before each test. The jobs are another
 * user's profile and its hidden media, the photo viewer, the own homepage and its editor, taking
 * and cropping an avatar, the city list, and real-name and video verification. The test plays the
 * other apps: MediaProvider and DocumentsProvider answer content Uris, and helpers read the intent
 * a screen asked for a result with, write a JPEG where it wants output, and hand results back
 * through receiveResult. Requests go as the user whose token is in LoginActivity.token, which
 * user() sets. ImageLoader's static fields and MyAppFragment.isVip are cleared around the tests so
 * no state carries over.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltetor.list.views.City;
import com.eltetor.list.views.CityList;
import com.example.timemarket.AppDriver;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.utils.EncryptUtil;
import com.example.timemarket.utils.FileUploader;
import com.example.timemarket.utils.FileUtils;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.yanzi.ui.HorizontalListView;

/** Profile, photo and verification jobs from the login through the screens a user taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
	/**
	 * The password of every user these tests register.
	 */
	static final String PWD = "pw1234";
	/**
	 * Written as the video file's content; downloaded and played files are compared with these
	 * eight bytes.
	 */
	static final byte[] MP4 = { 0, 0, 0, 8, 'f', 't', 'y', 'p' };

	/** The device's media store: a scanned file gets a content Uri, which is read back as its path. */
	public static class MediaProvider extends ContentProvider {
		static final List<String> scanned = new ArrayList<String>();
		@Override public boolean onCreate() { return true; }
		/**
		 * Every call gets a new Uri for the path passed as its argument; the method name and the
		 * extras are ignored.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			scanned.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (scanned.size() - 1)));
			return out;
		}
		static String path(Uri uri) {
			return scanned.get(Integer.parseInt(uri.getLastPathSegment()));
		}
		/**
		 * One row for any query: the file's path and 10000, under whatever columns the caller
		 * named. MatrixCursor.addRow throws if the caller asked for a number of columns other than
		 * two.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path(uri), 10000 });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A documents app: its rows name a picture but give no file path. */
	public static class DocumentsProvider extends MediaProvider {
		/**
		 * Only a display name comes back, so a caller wanting a path column finds none. The
		 * real-name test expects the app to report the picture as not found.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { "idcard.jpg" });
			return cursor;
		}
	}

	@Before
	public void device() throws Exception {
		// Mounted external storage and the write permission are in place before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppDriver.startBackend();
		// a fresh process: no image loader (and its worker thread) left from an earlier test
		ReflectionHelpers.setStaticField(ImageLoader.class, "application", null);
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		MyAppFragment.isVip = false;
		// the device's media store: it scans the camera's output files and the recorded video
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
	}

	@After
	public void notVip() {
		MyAppFragment.isVip = false;
	}

	/**
	 * Writes a real 16x12 JPEG, all black since a new TYPE_INT_RGB image is zero-filled, and
	 * creates missing parent folders first, so screens that decode the file get a valid image. It
	 * returns the same file for chaining.
	 */
	static File jpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * Reads the whole response into memory, so a served file can be compared byte for byte with a
	 * local one.
	 */
	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Registers a user with these profile fields and album photos; requests then go as that user. */
	static int user(String phone, JSONObject profile, int photos) throws Exception {
		// register returns the new user's id. A direct login request then sets the token, so the
		// profile update and the uploads below go as this user.
		int id = AppDriver.register(phone, PWD, "小红");
		LoginActivity.token = AppDriver.request("login", new JSONObject().put("telephone", phone)
				.put("password", EncryptUtil.encrypt(PWD))).getString("token");
		AppDriver.request("userinfoUpdate", profile);
		UploadFile[] files = new UploadFile[photos];
		// Album photos get positions 0 to photos - 1 and the false flag; with 0 photos the array
		// is empty.
		for (int i = 0; i < photos; i++)
			files[i] = new UploadFile(jpeg(File.createTempFile("pic", ".jpg")), i, false);
		FileUploader.uploadFiles(files, 0);
		return id;
	}

	/** Waits until `from` has started an activity of this type, then builds it. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) throws Exception {
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below takes
		// exactly the one checked. If an intent of another type is at the head of the queue, the
		// wait never succeeds.
		AppDriver.await(() -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(type.getName());
		});
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		return start(from, type).get();
	}

	/** The other app (camera, crop, gallery) that `from` asked for a result. */
	static Intent asked(Activity from) {
		// Takes the latest request for a result off the queue, so each asked intent is read only
		// once.
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	static File output(Intent asked) {
		Uri uri = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A content Uri was handed out by MediaProvider, so its path is looked up there; a file
		// Uri carries the path itself.
		return new File("content".equals(uri.getScheme()) ? MediaProvider.path(uri) : uri.getPath());
	}

	/** Hands the result `callee` set back to `caller`, as the system does when it finishes. */
	static void returnTo(Activity caller, Activity callee) {
		// The request intent only names the callee's class; the result code and data are whatever
		// the callee set before it finished.
		shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	static void newIntent(Activity to, Intent intent) {
		// onNewIntent is protected on Activity, so reflection is used to deliver an intent a
		// finished screen started back to a running activity.
		ReflectionHelpers.callInstanceMethod(to, "onNewIntent", ClassParameter.from(Intent.class, intent));
	}

	static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the string, ignoring case. The first
		// match in tree order is clicked, and get(0) throws if there is none.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static int drawn(View view) {
		// The resource id Robolectric recorded for the drawable the background was created from,
		// which shows which drawable a state chose.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static boolean dialogSays(String message) {
		// False while no alert dialog has been shown, so AppDriver.await can poll it from the
		// start.
		return ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Logs in and opens the Me tab once it shows the user. */
	static MainActivity meTab(String phone) throws Exception {
		MainActivity main = AppDriver.login(phone, PWD);
		main.findViewById(R.id.ll_myApp).performClick();
		// A non-empty nickname is the sign that the fragment has loaded the user.
		AppDriver.await(() -> main.myAppFragment.getView() != null
				&& text(main.myAppFragment.getView(), R.id.tv_title_nickname).length() > 0);
		return main;
	}

	/** The homepage from the Me tab, once its photos are cached and it can be edited. */
	static ActivityController<MyHomepageActivity> homepage(MainActivity main) throws Exception {
		main.myAppFragment.getView().findViewById(R.id.rl_userinterface).performClick();
		ActivityController<MyHomepageActivity> home = start(main, MyHomepageActivity.class);
		// Waiting on updateButton means editor() can click it straight away.
		AppDriver.await(() -> home.get().updateButton.isEnabled());
		return home;
	}

	static UserInfoUpdateActivity editor(MyHomepageActivity home) throws Exception {
		home.findViewById(R.id.ib_update).performClick();
		return open(home, UserInfoUpdateActivity.class);
	}

	@Test
	public void sellersProfileShowsDetailsHiddenPhotosAndVideoAndTheSellerPicksTheBidderAsWinner() throws Exception {
		String sellerPhone = AppDriver.newPhone(), buyerPhone = AppDriver.newPhone();
		// selflabel "2," should show LabelData.labels[2]. eattab wraps eatTags[1] in # and ÷, and
		// the tag shows followed by a space. playscores 4 shows as four stars on the rating bar.
		int seller = user(sellerPhone, new JSONObject().put("signature", "你好").put("selflabel", "2,").put("playscores", 4)
				.put("eattab", "#" + LabelData.eatTags[1] + "÷"), 2);
		// Privacy type 1 on the images makes the wall below show the VIP-only mark with no item
		// click for a non-VIP viewer.
		AppDriver.request("privacy_image", new JSONObject().put("type", "1"));
		File video = File.createTempFile("video", ".mp4");
		Files.write(video.toPath(), MP4);
		FileUploader.uploadFiles(new UploadFile[] { new UploadFile(jpeg(File.createTempFile("avatar", ".jpg")), 101, true) }, 1);
		FileUploader.uploadFiles(new UploadFile[] { new UploadFile(video, 1000, false) }, 3);
		// In these tests, review with true, 4 and no reason approves the video, as the
		// userinfo_video_yes drawable checked below confirms.
		BackendServer.review(seller, true, 4, null);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
		int product = AppDriver.request("publish", new JSONObject().put("title", "陪你吃饭").put("comment", "").put("skill", ",1001")
				.put("parea", "").put("price", 20).put("province", 0).put("city", 0).put("area", 0)
				.put("startTime", day + 4).put("endTime", day + 6)).getInt("productid");
		user(buyerPhone, new JSONObject(), 0);
		// The buyer's phone serves as a unique trade number. markPaid credits the 50 that the bid
		// of 30 draws on.
		AppDriver.request("recharge", new JSONObject().put("tradeno", buyerPhone).put("money", 50));
		BackendServer.markPaid(buyerPhone);
		AppDriver.request("posttobuy", new JSONObject().put("productid", product).put("price", 30));

		// the bidder opens the seller's page from the sale on the home tab, then the full profile
		MainActivity main = AppDriver.login(buyerPhone, PWD);
		ListView sales = ((PullToRefreshBase) main.findViewById(R.id.prv_home)).getRefreshableView();
		AppDriver.await(() -> sales.getAdapter().getCount() > 0);
		int row = 0;
		// Home-list products carry their id in getLevel(). The loop walks to this product's row
		// and throws once it runs past the adapter's end without finding it.
		while (((Product) sales.getAdapter().getItem(row)).getLevel() != product)
			row++;
		// The row view is built straight from the adapter and clicked.
		sales.getAdapter().getView(row, null, sales).performClick();
		UserInterfaceActivity page = open(main, UserInterfaceActivity.class);
		AppDriver.await(() -> text(page, R.id.tv_nickname).length() > 0);
		tap(page, "查看资料");
		UserInfoActivity info = open(page, UserInfoActivity.class);
		// The video group is shown only after the profile has loaded, so the fields checked below
		// are filled by then.
		AppDriver.await(() -> info.findViewById(R.id.vg_video).getVisibility() == View.VISIBLE);
		assertEquals("小红", text(info, R.id.tv_title_nickname));
		assertEquals("你好", text(info, R.id.tv_signature));
		assertEquals(LabelData.eatTags[1] + " ", text(info, R.id.tv_eat));
		assertEquals(LabelData.labels[2], text(((ViewGroup) info.findViewById(R.id.personal_label)).getChildAt(0), R.id.tv_label));
		assertEquals(4, ((RatingBar) info.findViewById(R.id.play_ratingbar)).getRating(), 0);
		assertEquals(R.drawable.userinfo_video_yes, drawn(info.findViewById(R.id.iv_video)));
		HorizontalListView wall = (HorizontalListView) info.findViewById(R.id.hlv_photowall);
		assertEquals(2, wall.getAdapter().getCount());
		// Hidden photos and a non-VIP viewer: the wall has no click listener and each photo
		// carries the VIP-only mark.
		assertNull(wall.getOnItemClickListener());
		assertEquals(View.VISIBLE, wall.getAdapter().getView(0, null, wall).findViewById(R.id.iv_onlytovip).getVisibility());

		info.findViewById(R.id.ib_play).performClick();
		// The progress bar shows while the video downloads. Once videoView exists the bar is gone,
		// and the file it plays holds exactly the uploaded MP4 bytes.
		assertEquals(View.VISIBLE, info.downloadProgress.getVisibility());
		AppDriver.await(() -> info.videoView != null);
		assertEquals(View.GONE, info.downloadProgress.getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf(info.videoView).getCurrentVideoState());
		assertArrayEquals(MP4, Files.readAllBytes(new File(shadowOf(info.videoView).getVideoPath()).toPath()));
		info.findViewById(R.id.ib_message).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// the seller opens the bidder from the sale and picks him as the winner
		MainActivity mine = AppDriver.login(sellerPhone, PWD);
		mine.findViewById(R.id.ll_time).performClick();
		ListView sells = (ListView) mine.findViewById(R.id.lv_selltimes);
		AppDriver.await(() -> sells.getAdapter() != null && sells.getAdapter().getCount() > 0);
		((GridView) sells.getAdapter().getView(0, null, sells).findViewById(R.id.gv_selltime_bidder)).performItemClick(null, 0, 0);
		UserInfoActivity bidder = Robolectric.buildActivity(UserInfoActivity.class, asked(mine)).setup().get();
		bidder.findViewById(R.id.btn_selectbidwinner).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.await(bidder::isFinishing);
		// 33 is the result code the bidder screen sets once the winner is confirmed; the server
		// then reports the first selling entry with status 1.
		assertEquals(33, shadowOf(bidder).getResultCode());
		assertEquals(1, AppDriver.request("reqTimeSelling", new JSONObject()).getJSONArray("sellingList").getJSONObject(0).getInt("status"));
	}

	@Test
	public void photoViewerSwipesWithItsDotsAndSavesTheLongPressedPicture() throws Exception {
		String phone = AppDriver.newPhone();
		user(phone, new JSONObject(), 3);
		MyHomepageActivity home = homepage(meTab(phone)).get();
		((HorizontalListView) home.findViewById(R.id.hlv_photowall)).performItemClick(null, 1, 1);
		PhotoesScanActivity viewer = open(home, PhotoesScanActivity.class);
		ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.viewGroup);
		assertEquals(R.drawable.dot_p, drawn(dots.getChildAt(1)));
		((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(2);
		assertEquals(R.drawable.dot_n, drawn(dots.getChildAt(1)));
		assertEquals(R.drawable.dot_p, drawn(dots.getChildAt(2)));

		// Long-pressing page 2 offers saving it. The saved file lands at FileUtils.getLocalPath of
		// that photo's URL and must match the bytes served for it.
		viewer.pageViews[2].performLongClick();
		SavePicPopupWindow save = open(viewer, SavePicPopupWindow.class);
		save.findViewById(R.id.btn_take_photo).performClick();
		AppDriver.await(save::isFinishing);
		String url = (String) viewer.imageList.get(2), saved = FileUtils.getLocalPath(url);
		assertEquals("图片已保存到" + saved, ShadowToast.getTextOfLatestToast());
		assertArrayEquals(fetch(url), Files.readAllBytes(new File(saved).toPath()));
	}

	@Test
	public void homepageShowsTheOwnProfileAndPhotosAndEditOpensTheEditorWithThem() throws Exception {
		String phone = AppDriver.newPhone();
		// selflabel "1,11," holds two labels, hence two label views. The height shows with a cm
		// suffix, and the weight, never set, shows empty.
		user(phone, new JSONObject().put("signature", "你好").put("height", "170").put("selflabel", "1,11,"), 2);
		MyHomepageActivity home = homepage(meTab(phone)).get();
		assertEquals("你好", text(home, R.id.tv_signature));
		assertEquals("170cm", text(home, R.id.tv_height));
		assertEquals("", text(home, R.id.tv_weight2));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.personal_label)).getChildCount());
		assertEquals(2, ((HorizontalListView) home.findViewById(R.id.hlv_photowall)).getAdapter().getCount());

		UserInfoUpdateActivity edit = editor(home);
		assertEquals("小红", text(edit, R.id.edit_nickname));
		assertEquals("170", text(edit, R.id.tv_height));
		assertEquals(3, edit.photoPaths.size());
		assertTrue(new File((String) edit.photoPaths.get(2)).isFile());
	}

	@Test
	public void editedProfileIsSavedWithItsAlbumAndShownKeepingTheTags() throws Exception {
		String phone = AppDriver.newPhone();
		user(phone, new JSONObject().put("selflabel", "3,").put("eattab", "#" + LabelData.eatTags[2] + "÷"), 4);
		MainActivity main = meTab(phone);
		ActivityController<MyHomepageActivity> home = homepage(main);
		UserInfoUpdateActivity edit = editor(home.get());
		((EditText) edit.findViewById(R.id.edit_signature)).setText("爱旅行");
		edit.findViewById(R.id.tv_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 5 is June; the expected age later uses only the
		// year 1995.
		date.updateDate(1995, 5, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		edit.findViewById(R.id.tv_height).performClick();
		// The height popup is confirmed as it opens; the homepage later shows 175cm for it.
		popup().findViewById(R.id.btn_ok).performClick();
		edit.findViewById(R.id.tv_drink).performClick();
		((ViewGroup) ((ViewGroup) popup().findViewById(R.id.ll_select)).getChildAt(0)).getChildAt(0).performClick();
		popup().findViewById(R.id.btn_ok).performClick();
		edit.findViewById(R.id.ll_modify).performClick();
		PersonalLabelActivity labels = open(edit, PersonalLabelActivity.class);
		// Nine clicks, for i from 0 to 8, go one past the limit of eight and bring the limit
		// toast; the homepage later shows exactly eight labels.
		for (int i = 0; i <= 8; i++)
			((ViewGroup) labels.pageLayouts[0].getChildAt(i)).getChildAt(0).performClick();
		assertEquals("最多只能选择8个标签", ShadowToast.getTextOfLatestToast());
		labels.findViewById(R.id.ib_save).performClick();
		// No activity stack delivers the label screen's result, so it is handed to the editor by
		// hand.
		returnTo(edit, labels);

		// the album: drop the last, the second and the first of its four photos, take one with the
		// camera and pick one from the phone; the last slot stays empty
		HorizontalListView album = (HorizontalListView) edit.findViewById(R.id.hlv_update);
		// Deleting the highest position first keeps the lower positions pointing at the same
		// photos as before.
		for (int position : new int[] { 4, 2, 1 }) {
			album.getOnItemLongClickListener().onItemLongClick(album, album, position, position);
			edit.headPicPopup.getContentView().findViewById(R.id.btn_del).performClick();
		}
		album.performItemClick(null, 0, 0);
		SelectPicPopupWindow pick = open(edit, SelectPicPopupWindow.class);
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = asked(pick);
		// The camera's output file is written as a JPEG before the result arrives, as a camera app
		// would have done.
		jpeg(output(camera));
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		returnTo(edit, pick);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		album.performItemClick(null, 0, 0);
		pick = open(edit, SelectPicPopupWindow.class);
		pick.findViewById(R.id.btn_pick_photo).performClick();
		Intent picker = asked(pick);
		assertEquals(com.example.imagescan.MainActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(6, picker.getIntExtra("remind", 0));
		String picked = jpeg(File.createTempFile("gallery", ".jpg")).getPath();
		shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("dataList", new ArrayList<String>(Arrays.asList(picked))));
		returnTo(edit, pick);
		album.performItemClick(null, 2, 2);
		// Item 2 opens the viewer, whose image list must hold both the picked and the camera
		// photo.
		assertTrue(open(edit, PhotoesScanActivity.class).imageList.containsAll(Arrays.asList(picked, output(camera).getPath())));

		tap(edit, "保存");
		// Saving finishes the editor, which starts MainActivity. The homepage is destroyed and
		// that intent is handed to main's onNewIntent so the Me tab reloads.
		AppDriver.await(edit::isFinishing);
		home.destroy();
		newIntent(main, shadowOf(edit).getNextStartedActivity());
		// The expected age subtracts years only: the current year minus 1995, whatever the
		// birthday's month.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1995;
		AppDriver.await(() -> text(main.myAppFragment.getView(), R.id.tv_age).equals(age + "岁"));
		MyHomepageActivity shown = homepage(main).get();
		assertEquals("爱旅行", text(shown, R.id.tv_signature));
		assertEquals("175cm", text(shown, R.id.tv_height));
		assertEquals("", text(shown, R.id.tv_weight2));
		// The eight chosen labels show. The eat tag set through user() is kept and the new drink
		// tag is added, each followed by a space.
		assertEquals(8, ((ViewGroup) shown.findViewById(R.id.personal_label)).getChildCount());
		assertEquals(LabelData.eatTags[2] + " ", text(shown, R.id.tv_eat));
		assertEquals(LabelData.drinkTags[0] + " ", text(shown, R.id.tv_drink));
		// Four photos, three deleted and two added: 4 - 3 + 2 = 3.
		assertEquals(3, ((HorizontalListView) shown.findViewById(R.id.hlv_photowall)).getAdapter().getCount());
	}

	@Test
	public void newAvatarIsTakenCroppedUploadedAndShown() throws Exception {
		String phone = AppDriver.newPhone();
		int me = AppDriver.register(phone, PWD, "小明");
		MainActivity main = meTab(phone);
		View top = main.myAppFragment.getView();
		top.findViewById(R.id.iv_headpic).performClick();
		SetHeadpicPopupWindow menu = open(main, SetHeadpicPopupWindow.class);
		menu.findViewById(R.id.btn_take_photo).performClick();
		ActivityController<SelectPicPopupWindow> picking = start(menu, SelectPicPopupWindow.class);
		SelectPicPopupWindow pick = picking.get();
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = asked(pick);
		jpeg(output(camera));
		// the system may recreate the popup while the camera, then the cropper, is in front
		pick = picking.recreate().get();
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = asked(pick);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropper is given the camera's output as a file Uri.
		assertEquals(Uri.fromFile(output(camera)), crop.getData());
		File cropped = jpeg(output(crop));
		pick = picking.recreate().get();
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, null);
		AppDriver.await(pick::isFinishing);
		RuntimeEnvironment.getApplication().onLowMemory(); // the system ran short of memory meanwhile
		// The finished popup started MainActivity, and delivering that intent as a new intent
		// makes the Me tab reload the avatar.
		newIntent(main, shadowOf(pick).getNextStartedActivity());
		// The avatar's URL holds the user's id and index 101, the index avatar uploads use
		// elsewhere in this file. The served bytes must equal the cropped file.
		AppDriver.await(() -> MyApplication.currentUserAvatar.contains("/" + me + "-avatar-101-"));
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(MyApplication.currentUserAvatar));
		AppDriver.await(() -> ((ImageView) top.findViewById(R.id.iv_headpic)).getDrawable() != null);

		top.findViewById(R.id.iv_headpic).performClick();
		menu = open(main, SetHeadpicPopupWindow.class);
		menu.findViewById(R.id.btn_pick_photo).performClick();
		// With an avatar set, the menu's pick option opens the viewer on that one avatar.
		assertEquals(Arrays.asList(MyApplication.currentUserAvatar), open(menu, PhotoesScanActivity.class).imageList);
	}

	@Test
	public void cityListFindsACityByItsLetterAndBySearchAndReturnsIt() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, PWD, "小明");
		UserInfoUpdateActivity edit = editor(homepage(meTab(phone)).get());
		edit.findViewById(R.id.tv_city).performClick();
		CityList cities = open(edit, CityList.class);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		View bar = cities.findViewById(R.id.cityLetterListView);
		// A touch at 23.5/26 of the bar's height falls in band 23 of 26 equal bands, A being 0,
		// which is X. The overlay shows the letter at once.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 23.5f / 26, 0));
		assertEquals("X", text(cities, R.id.overlay));
		// Idling lets the list scroll to the X section, so its first visible row is X and the row
		// before it is W.
		shadowOf(Looper.getMainLooper()).idle();
		int first = list.getFirstVisiblePosition();
		assertEquals("X", ((City) list.getAdapter().getItem(first)).getCityName());
		assertEquals("W", ((City) list.getAdapter().getItem(first - 1)).getCityName());

		((EditText) cities.findViewById(R.id.et)).setText("shanghai");
		// The search matches on the romanized name as well, leaving one city for shanghai; the
		// Chinese name is then entered and its first row chosen.
		assertEquals(1, list.getAdapter().getCount());
		((EditText) cities.findViewById(R.id.et)).setText("上海");
		list.performItemClick(null, 0, 0);
		returnTo(edit, cities);
		// The returned city shows in the editor under its full name.
		assertEquals("上海市", text(edit, R.id.tv_city));
	}

	@Test
	public void realNameGoesWithItsIdPhotoAndThenShowsAsUnderReview() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, PWD, "小明");
		UserInfoUpdateActivity edit = editor(homepage(meTab(phone)).get());
		// The badge's parent view carries the click, so the parent is clicked.
		View badge = (View) edit.findViewById(R.id.iv_realname).getParent();
		badge.performClick();
		RNameAuthenActivity authen = open(edit, RNameAuthenActivity.class);
		assertEquals("您还未上传图片，赶紧上传吧", ShadowToast.getTextOfLatestToast());
		tap(authen, "查看示例");
		assertTrue(open(authen, RnameScanActivity.class).findViewById(R.id.iv).getLayoutParams().height > 0);
		// a name without its id photo is not sent
		((EditText) authen.findViewById(R.id.edit_realname)).setText("张三");
		tap(authen, "提交认证");
		assertEquals("请选择认证照片！", ShadowToast.getTextOfLatestToast());
		authen.findViewById(R.id.iv_authen).performClick();
		SelectPicPopupWindow pick = open(authen, SelectPicPopupWindow.class);
		pick.findViewById(R.id.btn_pick_photo).performClick();
		// A second provider under authority docs answers a row with only a display name. The app
		// then finds no path, reports the picture as not found, and the popup stays open for
		// another pick.
		Robolectric.buildContentProvider(DocumentsProvider.class).create("docs");
		shadowOf(pick).receiveResult(asked(pick), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
		assertEquals("找不到图片", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());
		pick.findViewById(R.id.btn_pick_photo).performClick();
		File photo = jpeg(File.createTempFile("idcard", ".jpg"));
		// A file Uri carries its path directly, and that path becomes authen.imagePath.
		shadowOf(pick).receiveResult(asked(pick), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		returnTo(authen, pick);
		assertEquals(photo.getPath(), authen.imagePath);
		tap(authen, "提交认证");
		AppDriver.await(authen::isFinishing);
		assertEquals("认证照片上传成功，时间超市将对其进行审核，请耐心等待~", ShadowToast.getTextOfLatestToast());

		// After the submit, clicking the badge answers with the under-review dialog.
		badge.performClick();
		AppDriver.await(() -> dialogSays("实名认证审核中"));
	}

	@Test
	public void verificationVideoIsRecordedUploadedAndPlayedBackAndTheBadgeFollows() throws Exception {
		String phone = AppDriver.newPhone();
		int me = AppDriver.register(phone, PWD, "小明");
		UserInfoUpdateActivity edit = editor(homepage(meTab(phone)).get());
		View badge = (View) edit.findViewById(R.id.iv_video).getParent();
		badge.performClick();
		VideoAuthenActivity authen = open(edit, VideoAuthenActivity.class);
		// The screen loads the user's video state behind a progress dialog, and the toast is
		// checked once that dialog has closed.
		AppDriver.await(() -> !authen.progressDialog.isShowing());
		assertEquals("您还未上传认证视频，赶紧上传吧", ShadowToast.getTextOfLatestToast());
		tap(authen, "录制视频");
		RecorderVideoActivity recorder = open(authen, RecorderVideoActivity.class);
		// The surface callback is called by hand. The first record click starts, the MP4 bytes are
		// then written to the video path, and the second click stops and asks for confirmation.
		recorder.surfaceCreated(((SurfaceView) recorder.findViewById(R.id.sv_preview)).getHolder());
		recorder.findViewById(R.id.btn_record).performClick();
		Files.write(new File(recorder.videoPath).toPath(), MP4);
		recorder.findViewById(R.id.btn_record).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.await(recorder::isFinishing);
		// The recorder's result gives its video path to the verification screen's VideoView.
		returnTo(authen, recorder);
		assertEquals(recorder.videoPath, shadowOf(authen.videoView).getVideoPath());
		authen.playButton.performClick();
		assertEquals(ShadowVideoView.START, shadowOf(authen.videoView).getCurrentVideoState());
		authen.findViewById(R.id.btn_upload).performClick();
		AppDriver.await(authen::isFinishing);
		returnTo(edit, authen);
		assertEquals(R.drawable.videoauthen_yes_style, drawn(edit.findViewById(R.id.iv_video)));

		// the reviewer turns it down: the reason shows and the uploaded video plays back
		BackendServer.review(me, true, 8, "看不清脸");
		badge.performClick();
		VideoAuthenActivity again = open(edit, VideoAuthenActivity.class);
		AppDriver.await(() -> again.videoView.getVisibility() == View.VISIBLE);
		assertEquals("失败理由：看不清脸", text(again, R.id.tv_reason));
		// The played file must hold the MP4 bytes, so what plays is the uploaded video fetched
		// back from the server.
		assertArrayEquals(MP4, Files.readAllBytes(new File(shadowOf(again.videoView).getVideoPath()).toPath()));
	}

	@Test
	public void hiddenPhotosAndVideoOpenForVipViewersOnlyAndOthersAreOfferedVipOrSharing() throws Exception {
		String phone = AppDriver.newPhone();
		int seller = user(phone, new JSONObject(), 1);
		AppDriver.request("privacy_image", new JSONObject().put("type", "1"));
		AppDriver.request("privacy_video", new JSONObject().put("type", "1"));
		File video = File.createTempFile("video", ".mp4");
		Files.write(video.toPath(), MP4);
		FileUploader.uploadFiles(new UploadFile[] { new UploadFile(video, 1000, false) }, 3);
		BackendServer.review(seller, true, 4, null);
		// The viewer is a second user, and both LoginActivity.userId and the application's
		// username are set to the viewer's id.
		LoginActivity.userId = user(AppDriver.newPhone(), new JSONObject(), 0);
		MyApplication.getInstance().setUsername("" + LoginActivity.userId);
		// The same intent opens the profile twice, first with isVip false and then with isVip
		// true.
		Intent intent = new Intent().putExtra("userid", seller).putExtra("videohidden", true);

		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		AppDriver.await(() -> info.findViewById(R.id.vg_video).getVisibility() == View.VISIBLE);
		HorizontalListView wall = (HorizontalListView) info.findViewById(R.id.hlv_photowall);
		assertNull(wall.getOnItemClickListener());
		// Without VIP the play button is hidden and the VIP button leads to OpenVipActivity.
		// Messaging first shows a dialog whose positive button also leads there.
		assertEquals(View.GONE, info.findViewById(R.id.ib_play).getVisibility());
		info.findViewById(R.id.ib_vip).performClick();
		assertEquals(OpenVipActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.ib_message).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OpenVipActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// A new screen is built after setting the flag, and notVip() resets it after the test.
		MyAppFragment.isVip = true;
		UserInfoActivity vip = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		AppDriver.await(() -> vip.findViewById(R.id.vg_video).getVisibility() == View.VISIBLE);
		wall = (HorizontalListView) vip.findViewById(R.id.hlv_photowall);
		wall.performItemClick(null, 0, 0);
		assertEquals(PhotoesScanActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.ib_play).getVisibility());
		vip.findViewById(R.id.ib_message).performClick();
		assertEquals(ChatActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
		assertFalse(wall.getAdapter().getView(0, null, wall).findViewById(R.id.iv_onlytovip).getVisibility() == View.VISIBLE);
	}

	@Test
	public void realNameStatesFromTheBackendDecideWhatTheEditorAnswers() throws Exception {
		int me = user(AppDriver.newPhone(), new JSONObject(), 0);
		JSONObject data = AppDriver.request("reqUserinfo", new JSONObject());
		// The extra from = 1 and the user info as a JSON string open the editor directly, without
		// the homepage.
		UserInfoUpdateActivity edit = Robolectric.buildActivity(UserInfoUpdateActivity.class,
				new Intent().putExtra("from", 1).putExtra("data", data.toString())).setup().get();
		View badge = (View) edit.findViewById(R.id.iv_realname).getParent();
		BackendServer.review(me, false, 8, "照片不清晰");
		badge.performClick();
		RNameAuthenActivity authen = open(edit, RNameAuthenActivity.class);
		// Neither name below comes with a photo, so the name check must run first: a valid name
		// gets the photo toast and 3张 gets the name toast.
		assertEquals("失败理由：照片不清晰", text(authen, R.id.tv_reason));
		((EditText) authen.findViewById(R.id.edit_realname)).setText("张三");
		tap(authen, "提交认证");
		assertEquals("请选择认证照片！", ShadowToast.getTextOfLatestToast());
		((EditText) authen.findViewById(R.id.edit_realname)).setText("3张");
		tap(authen, "提交认证");
		assertEquals("真实姓名不符合标准！", ShadowToast.getTextOfLatestToast());

		// In these tests, review with false, 4 and no reason marks the real name as passed, and
		// the badge then answers with the passed dialog.
		BackendServer.review(me, false, 4, null);
		badge.performClick();
		AppDriver.await(() -> dialogSays("您已通过实名认证"));
	}

	@Test
	public void aRefusedAvatarUploadIsReportedAndThePopupStays() throws Exception {
		// The server does not know this token, so the upload that follows the camera and the crop
		// fails. The popup reports the failure and stays open.
		LoginActivity.token = "stale";
		SelectPicPopupWindow pick = Robolectric.buildActivity(SelectPicPopupWindow.class,
				new Intent().putExtra("from", 0)).setup().get();
		pick.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = asked(pick);
		jpeg(output(camera));
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = asked(pick);
		jpeg(output(crop));
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, null);
		AppDriver.await(() -> !pick.progressDialog.isShowing());
		assertEquals("上传头像失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(pick.isFinishing());
	}
}
