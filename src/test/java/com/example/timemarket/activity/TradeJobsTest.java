/*
 * Runs the buying and selling jobs end to end under Robolectric against a backend started before
 * each test. Helpers build the scene through direct backend requests: as switches the acting user
 * through LoginActivity's static token and userId, user registers and funds someone, and publish,
 * sale and bid make products and bids. Tests then log in through AppDriver and act through clicks,
 * dialog buttons and results handed back with receiveResult. Requests always go out as whoever as
 * set last, so the order of helper calls matters.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.eltetor.list.views.CityList;
import com.example.timemarket.AppDriver;
import com.example.timemarket.R;
import com.example.timemarket.banner.BannerFragment;
import com.example.timemarket.bean.BannerItem;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.bidding.SellTimeAdapter;
import com.example.timemarket.fragment.HomeFragment;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.fragment.MyTimeFragment;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The trading jobs, each from the login through the screens a user taps to its result. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
	/**
	 * Every user created by user() gets this password, and as() and AppDriver.login rely on it.
	 */
	static final String PWD = "secret12";
	/**
	 * The L makes DAY a long, so days * DAY and the offsets built from it stay in long arithmetic.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void backend() throws Exception {
		// Runs before every test, not once per class as in ShellTest.
		AppDriver.startBackend();
	}

	/**
	 * Read when the class loads, before any test moves the zone. zone() restores it after every
	 * test, so localTime and the 12-hour shift in the reminder test do not leak into later tests.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void zone() {
		TimeZone.setDefault(ZONE);
	}

	/** Moves the clock's time zone so that it is now that time of day. */
	static void localTime(int hour, int minute) {
		// The raw offset is chosen so that now plus the offset, taken modulo a day, equals the
		// wanted time. For example, if now is 10:00 UTC, localTime(2, 0) gives floorMod(7,200,000
		// - 36,000,000, 86,400,000) = 57,600,000 ms, which is +16 h. Then 10:00 + 16 h is 02:00,
		// and floorMod keeps the offset in the range 0 up to one day.
		TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(hour * 3600000L + minute * 60000L - System.currentTimeMillis(), DAY), "test"));
	}

	/** Acts as that user for the next requests (the app's token); returns the user id. */
	static int as(String phone) throws Exception {
		// The password is encrypted as the app encrypts it on login. The token and id go into
		// LoginActivity's static fields, so every request and screen afterwards acts as this user
		// until the next call.
		JSONObject r = AppDriver.request("login", new JSONObject().put("telephone", phone).put("password", EncryptUtil.encrypt(PWD)));
		LoginActivity.token = r.getString("token");
		// The assignment also yields the id, so callers get it back and LoginActivity keeps it.
		return LoginActivity.userId = r.getInt("userid");
	}

	/** A new user with an avatar (publishing needs one) and 500 yuan, acting as it; returns the phone. */
	static String user(String nick) throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, PWD, nick);
		as(phone);
		// The three bytes are not a real image. The upload only has to give the account an avatar,
		// which publishing requires.
		File photo = File.createTempFile("head", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The upload runs on the test thread, and its handler posts to the main looper.
		new UploadTask(new Handler(Looper.getMainLooper()), new UploadFile[] { new UploadFile(photo, 100, true) }, 1).run();
		// nanoTime keeps each top-up's trade number apart from the others in a run.
		String no = "t" + System.nanoTime();
		// recharge opens an order for 500. markPaid completes it on the backend, which credits the
		// acting user, so every user() starts with 500 available.
		AppDriver.request("recharge", new JSONObject().put("tradeno", no).put("money", 500));
		backend.BackendServer.markPaid(no);
		return phone;
	}

	/** Publishes 08:00-09:30 days ahead in the given province and city; returns the product id. */
	static int publish(int days, int price, String skill, int province) throws Exception {
		// The date is formatted in the current default zone, so a test that moved the zone gets
		// that zone's calendar day.
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + days * DAY));
		// The comment field is the price prefixed with a fixed word. texts() reads it back as the
		// row title, so within a test each price doubles as the product's name. Only productid is
		// read from the reply.
		return AppDriver.request("publish", new JSONObject().put("title", "t").put("comment", "陪你" + price).put("skill", skill)
				.put("parea", "中关村").put("price", "" + price).put("province", "" + province).put("city", "0").put("area", "0")
				.put("startTime", date + "04").put("endTime", date + "06")).getInt("productid");
	}

	static List<String> texts(ListView list, int id) {
		List<String> r = new ArrayList<>();
		// Each position is bound afresh with a null convertView, so every item is read, on screen
		// or not. The cast assumes the view with that id is a TextView.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return r;
	}

	static void pull(View v) {
		// All four events share down time and event time t. y goes from 10 to 300 to 400 and lifts
		// at 400, a 390-pixel downward drag at x 50 sent to the pull-to-refresh view.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	/** Taps an item of a filter group (the area table has rows of 4). */
	static void tap(PopupWindow popup, int group, int item) {
		ViewGroup g = (ViewGroup) popup.getContentView().findViewById(group);
		// Only the area group is a table. For item 7, row 7 / 4 = 1 and cell 7 % 4 = 3; other
		// groups hold their items as direct children.
		if (group == R.id.tl_area) g = (ViewGroup) g.getChildAt(item / 4);
		((ViewGroup) g.getChildAt(group == R.id.tl_area ? item % 4 : item)).getChildAt(0).performClick();
	}

	/** Starts what a banner with that action opens, from a banner shown in main. */
	static Intent banner(MainActivity main, String action) {
		// The image URL is left empty; only the action decides what the click starts.
		BannerItem item = new BannerItem();
		item.setImageUrl("");
		item.setAction(action);
		BannerFragment fragment = BannerFragment.newInstance(item);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so the fragment's view exists before its first child is
		// clicked.
		main.getSupportFragmentManager().executePendingTransactions();
		((ViewGroup) fragment.getView()).getChildAt(0).performClick();
		// Returns the started intent for the caller to build the target screen from.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void homeListsRefreshesFiltersAndOpensBanners() throws Exception {
		String seller = user("卖家");
		// Two products in province 0 and province 2 two days ahead, and one in province 2 three
		// days ahead. Their prices identify them in the list.
		publish(2, 60, ",1001", 0);
		publish(2, 450, ",2002", 2);
		publish(3, 350, ",2001", 2);
		MainActivity main = AppDriver.login(user("我"), PWD);
		PullToRefreshBase prv = (PullToRefreshBase) main.findViewById(R.id.prv_home);
		ListView list = prv.getRefreshableView();
		AppDriver.await(() -> list.getCount() > 0);
		// The first three rows are in reverse order of publishing. The next line's writeObject
		// throws NotSerializableException if anything reachable from the row's detail is not
		// Serializable.
		assertEquals(Arrays.asList("陪你350", "陪你450", "陪你60"), texts(list, R.id.tv_title).subList(0, 3));
		// the seller as read with the row, privacy flags and all, can be kept in an intent or saved state
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(((Product) list.getAdapter().getItem(0)).getDetail());

		// Acting as the seller again publishes a fourth product. The home list shows it only after
		// the pull below, at the top.
		as(seller);
		publish(4, 80, ",3001", 0);
		pull(prv);
		AppDriver.await(() -> texts(list, R.id.tv_title).indexOf("陪你80") == 0);

		// offline: the error view, whose retry reloads once back online
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The current network info is kept so it can be restored after the offline pull.
		NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		// A pull while the shadow reports no network must show the error view with the no-network
		// text.
		pull(prv);
		View error = main.findViewById(R.id.layout_home_error);
		AppDriver.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.nouserful_network), ((TextView) error.findViewById(R.id.tv_errorpromption)).getText().toString());
		net.setActiveNetworkInfo(online);
		error.findViewById(R.id.btn_refresh).performClick();
		// After the retry the error view hides, and more than three rows mean the fourth product
		// is listed too.
		AppDriver.await(() -> error.getVisibility() == View.GONE && list.getCount() > 3);

		// banners: a product from the server; a picture and a page
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp_banner);
		assertEquals(View.VISIBLE, banners.getVisibility());
		// The first banner's action is split on '$' or ','. Parts 1 and 2 must match the productid
		// and userid extras that a click on the first banner page sends.
		String[] action = AppDriver.request("reqBanners", new JSONObject()).getJSONArray("banners").getJSONObject(0).getString("action").split("[$,]");
		((ViewGroup) banners.getChildAt(0)).getChildAt(0).performClick();
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInterfaceActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(Integer.parseInt(action[1]), product.getIntExtra("productid", 0));
		assertEquals(Integer.parseInt(action[2]), product.getIntExtra("userid", 0));
		String picture = AppDriver.request("reqBanners", new JSONObject()).getJSONArray("banners").getJSONObject(0).getString("imageUrl");
		// An img$ action opens ShowBigImage. The image loads off the main thread, so its drawable
		// is awaited.
		ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, banner(main, "img$" + picture)).setup().get();
		AppDriver.await(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null);
		// The page lives on the test server, whose base URL is read from the timemarket.server
		// system property.
		String page = System.getProperty("timemarket.server") + "/checkVersion";
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, banner(main, "html$" + page)).setup().get();
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// filters: the other area through the city list, price, skill, sex, sort by price
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		View filter = main.findViewById(R.id.ib_filter);
		filter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The city comes through the city list; then price item 2, skill item 1, sex item 0 and
		// sort item 1 are tapped. The second filter click closes the popup.
		otherCity(main, popup, "石家庄");
		tap(popup, R.id.ll_price, 2);
		tap(popup, R.id.ll_selectskill, 1);
		tap(popup, R.id.ll_sex, 0);
		tap(popup, R.id.ll_sort, 1);
		filter.performClick();
		// Only the two province-2 products stay, ordered 350 before 450 by price, and their
		// address text starts with the picked city.
		AppDriver.await(() -> list.getCount() == 2);
		assertEquals(Arrays.asList("陪你350", "陪你450"), texts(list, R.id.tv_title));
		assertTrue(texts(list, R.id.tv_moren).get(0).startsWith("河北省石家庄市"));
		filter.performClick();
		// Sex item 1 matches neither product: the list empties and the error view shows instead.
		tap(popup, R.id.ll_sex, 1);
		filter.performClick();
		AppDriver.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
	}

	/** The tick of the area cell at that index. */
	static int tick(PopupWindow popup, int item) {
		// Uses the same row and cell arithmetic as tap, but reads the cell's second child, the
		// tick.
		ViewGroup row = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.tl_area)).getChildAt(item / 4);
		return ((ViewGroup) row.getChildAt(item % 4)).getChildAt(1).getVisibility();
	}

	/** Picks a city through the area group's last cell (其他), the city list's search. */
	static void otherCity(MainActivity main, PopupWindow popup, String name) {
		// Cell 7 is row 1, cell 3, the last cell of the area table, and it opens the city list.
		tap(popup, R.id.tl_area, 7);
		CityList cities = AppDriver.started(main, CityList.class);
		((EditText) cities.findViewById(R.id.et)).setText(name);
		((ListView) cities.findViewById(R.id.city_list)).performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(new Intent(main, CityList.class), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void homeFilterKeepsAnAreaChosenAgainAndANewMainScreenStartsUnfiltered() throws Exception {
		String me = user("我");
		MainActivity main = AppDriver.login(me, PWD);
		main.findViewById(R.id.ib_filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup, R.id.tl_area, 0);
		// 北京 picked again through the city list (其他)
		otherCity(main, popup, "北京");
		// Beijing picked through the city list ticks cell 0, the area that city matches.
		assertEquals(View.VISIBLE, tick(popup, 0));
		// another area, then the first again: that tap selects it
		tap(popup, R.id.tl_area, 1);
		tap(popup, R.id.tl_area, 0);
		assertEquals(View.VISIBLE, tick(popup, 0));
		// Tapping cell 1 and then cell 0 must leave only cell 0 ticked.
		assertEquals(View.GONE, tick(popup, 1));
		// a city of no listed area, then the first area again
		otherCity(main, popup, "石家庄");
		// A city outside the listed areas clears cell 0's tick, and a tap on cell 0 afterwards
		// selects it again.
		assertEquals(View.GONE, tick(popup, 0));
		tap(popup, R.id.tl_area, 0);
		assertEquals(View.VISIBLE, tick(popup, 0));

		// A second login builds a new main screen whose popup starts with cell 0 unticked.
		MainActivity next = AppDriver.login(me, PWD);
		next.findViewById(R.id.ib_filter).performClick();
		PopupWindow fresh = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, tick(fresh, 0));
		tap(fresh, R.id.tl_area, 0);
		assertEquals(View.VISIBLE, tick(fresh, 0));
	}

	static void bid(int product, int price) throws Exception {
		// Posts a bid as the acting user, with product id and price sent as strings, and fails the
		// test unless the reply's error is 0.
		assertEquals(0, AppDriver.request("posttobuy", new JSONObject().put("productid", "" + product).put("price", "" + price)).getInt("error"));
	}

	/** Logs in and opens, from the home list, the seller's page at the product titled 陪你<price>. */
	static UserInterfaceActivity sellerPage(String phone, int price) throws Exception {
		// Logs in, waits for the product's row, and clicks a freshly bound row view. The page is
		// returned only after its products list has loaded.
		MainActivity main = AppDriver.login(phone, PWD);
		ListView list = ((PullToRefreshBase) main.findViewById(R.id.prv_home)).getRefreshableView();
		AppDriver.await(() -> texts(list, R.id.tv_title).contains("陪你" + price));
		list.getAdapter().getView(texts(list, R.id.tv_title).indexOf("陪你" + price), null, list).performClick();
		UserInterfaceActivity page = AppDriver.started(main, UserInterfaceActivity.class);
		AppDriver.await(() -> page.products != null);
		return page;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void sellersPageShowsEachSaleAndWhenItCanBeBid() throws Exception {
		String seller = user("卖家");
		int sellerId = LoginActivity.userId;
		// open is two days ahead, mine three, and closed four. closed is then moved five days on,
		// past its own time.
		int open = publish(2, 51, ",1001", 0), mine = publish(3, 52, ",2001", 0), closed = publish(4, 53, ",3001", 0);
		backend.BackendServer.passTime(closed, 5 * DAY);
		// Nine buyers bid 60 to 68 on open, so its page shows nine bidders and 68 as the highest
		// price.
		for (int i = 0; i < 9; i++) {
			user("买家" + i);
			bid(open, 60 + i);
		}
		String me = user("我");
		// The last user bids on mine and then opens the seller's page from the row priced 51.
		bid(mine, 52);
		UserInterfaceActivity page = sellerPage(me, 51);
		TabHost tabs = page.tabHost;
		// Three tabs; per the checks below, tab 2 is the product tapped, tab 1 the one this user
		// bid on, and tab 0 the closed one.
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(2, tabs.getCurrentTab());
		View tab = tabs.getCurrentView();
		assertEquals("08:00-09:30", text(tab, R.id.tv_jintianjinianyuanlaotou));
		assertEquals("51", text(tab, R.id.tv_price));
		// 08:00 to 09:30 is 1.5 hours, the unit shown next to the price.
		assertEquals("元/1.5小时", text(tab, R.id.tv_totaltime));
		assertEquals("北京市北京市东城区中关村", text(tab, R.id.tv_moren));
		assertEquals("喝茶", text(tab, R.id.tv_skill));
		assertEquals("9人竞拍", text(tab, R.id.tv_buyturn));
		assertEquals("(目前最高价68元)", text(tab, R.id.tv_totalprice));
		assertTrue(text(tab, R.id.tv_remindtime).startsWith("还剩下"));
		assertTrue(tab.findViewById(R.id.bt_bidding).isEnabled());

		GridView bidders = (GridView) tab.findViewById(R.id.gv_selltime_bidder);
		// Tapping grid cell 7 opens the full list of all nine bidders, whose ninth row is the last
		// bidder.
		bidders.performItemClick(null, 7, 7);
		ListView all = (ListView) AppDriver.started(page, AllBuyersActivity.class).findViewById(R.id.lv_buyers);
		assertEquals(9, all.getCount());
		assertEquals("买家8", text(all.getAdapter().getView(8, null, all), R.id.tv_bidder_name));

		tabs.setCurrentTab(1);
		assertEquals("您已竞拍该时间", text(tabs.getCurrentView(), R.id.bt_bidding));
		assertFalse(tabs.getCurrentView().findViewById(R.id.bt_bidding).isEnabled());
		tabs.setCurrentTab(0);
		assertEquals("无法竞拍该时间", text(tabs.getCurrentView(), R.id.bt_bidding));
		assertFalse(tabs.getCurrentView().findViewById(R.id.bt_bidding).isEnabled());

		// Found by its text on the page, the profile button starts a screen whose userid extra is
		// the seller's.
		click(page.getWindow().getDecorView(), "查看资料");
		assertEquals(sellerId, shadowOf(page).getNextStartedActivity().getIntExtra("userid", 0));

		as(seller);
		// The seller's own page is built straight from an intent, and its bid button must be
		// disabled.
		UserInterfaceActivity own = Robolectric.buildActivity(UserInterfaceActivity.class,
				new Intent().putExtra("userid", sellerId).putExtra("productid", open)).setup().get();
		AppDriver.await(() -> own.products != null);
		assertFalse(own.tabHost.getCurrentView().findViewById(R.id.bt_bidding).isEnabled());
	}

	/** Presses the positive button of the dialog on screen and returns that dialog's message. */
	static String confirm() {
		// The message is read before the click. idleMainLooper then runs what the click posted,
		// which may be the next dialog, so consecutive confirm() calls walk a chain of dialogs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = "" + shadowOf(dialog).getMessage();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return message;
	}

	@Test
	public void bidIsCheckedPaidWithTheVoucherAndShownOnTheSellersPage() throws Exception {
		user("卖家");
		publish(2, 70, ",1002", 0);
		UserInterfaceActivity page = sellerPage(user("我"), 70);
		// The bid button starts BiddingActivity for a result, and the screen is built from that
		// request so its result can be handed back.
		page.tabHost.getCurrentView().findViewById(R.id.bt_bidding).performClick();
		Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
		BiddingActivity bidding = Robolectric.buildActivity(BiddingActivity.class, request).setup().get();
		// The balance label is awaited, since it arrives after a backend query: 500 from user().
		AppDriver.await(() -> text(bidding.getWindow().getDecorView(), R.id.tv_balance).equals("500.00元"));
		EditText price = (EditText) bidding.findViewById(R.id.edit_auction);
		price.setText("60");
		bidding.findViewById(R.id.btn_pay).performClick();
		// A bid of 60 under the asking price of 70 is refused with a toast after the first
		// confirmation.
		confirm();
		assertEquals("对不起，竞拍价不能少于拍卖价(70元)", ShadowToast.getTextOfLatestToast());
		price.setText("600");
		bidding.findViewById(R.id.btn_pay).performClick();
		// 600 is over the 500 balance. Two dialogs are confirmed without reading, the third
		// reports too little balance, and its button opens the recharge screen.
		confirm();
		confirm();
		assertEquals("余额不足", confirm());
		assertEquals(RechargeActivity.class.getName(), shadowOf(bidding).getNextStartedActivity().getComponent().getClassName());
		price.setText("120");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		// The 120 bid less the 15 voucher is 105 actually paid, which leaves 500 - 105 = 395
		// available, as checked below.
		assertEquals("您有代金券一张(15元),本次竞拍实际支付105元。确定竞标后无法取消。", confirm());
		AppDriver.await(bidding::isFinishing);
		// The result is handed back by hand. The page must then disable its button and show a
		// success dialog.
		shadowOf(page).receiveResult(request, shadowOf(bidding).getResultCode(), shadowOf(bidding).getResultIntent());
		assertEquals("你已竞拍该时间", page.bidButton.getText().toString());
		assertFalse(page.bidButton.isEnabled());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("竞拍成功", "" + shadowOf(shown).getMessage());
		assertEquals(395, AppDriver.request("queryBalance", new JSONObject()).getDouble("availableMoney"), 0);

		// A fresh page from the same intent reloads from the backend: one bidder, highest price
		// 120, and the already-bid label.
		UserInterfaceActivity again = Robolectric.buildActivity(UserInterfaceActivity.class, page.getIntent()).setup().get();
		AppDriver.await(() -> again.products != null);
		assertEquals("1人竞拍", text(again.tabHost.getCurrentView(), R.id.tv_buyturn));
		assertEquals("(目前最高价120元)", text(again.tabHost.getCurrentView(), R.id.tv_totalprice));
		assertEquals("您已竞拍该时间", text(again.tabHost.getCurrentView(), R.id.bt_bidding));
		// a page the system rebuilt while the bid screen was in front (a turn of the phone) takes its result too
		again.onActivityResult(0, Activity.RESULT_OK, shadowOf(bidding).getResultIntent());
		assertEquals("竞拍成功", "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != shown);
	}

	/** Clicks the view showing that text. */
	static void click(View v, String text) {
		// Walks the tree depth first and clicks every TextView whose text matches, not just the
		// first one; Buttons count as TextViews.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
	}

	/** Fills the publish form field by field, two days ahead 08:00-09:30, checking what each missing field says. */
	static void fill(PublishMytimeActivity publish, String description) {
		View form = publish.getWindow().getDecorView();
		// The messages are in the order the form checks its fields. Each round presses publish,
		// expects that round's message, then fills that field, so a field is checked only once
		// every earlier one is valid.
		String[] missing = { "拍卖日期不能为空！", "时间不能为空！", "价格不能为空！", "价格不能小于10元！", "省市区不能为空！", "街道地点不能为空！", "技能不能为空！", "描述不能为空！" };
		for (int step = 0; step < missing.length; step++) {
			click(form, "发布");
			assertEquals(missing[step], ShadowToast.getTextOfLatestToast());
			// Rounds 2 and 3 share the price field: 5 makes the next press report the ten-yuan
			// minimum, then 88 is entered.
			if (step == 0) {
				publish.findViewById(R.id.tv_select_date).performClick();
				DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DATE, 2);
				// The day of month comes from Calendar.DATE, two days from today in the default
				// zone.
				date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
				date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (step == 1) {
				publish.findViewById(R.id.tv_select_time).performClick();
				View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
				((WheelView) wheels.findViewById(R.id.wv_startTime)).setCurrentItem(4);
				((WheelView) wheels.findViewById(R.id.wv_endTime)).setCurrentItem(2);
				// The start and end wheels are set to items 4 and 2 before OK;
				// publishedTimeLandsOnTheHomeList checks the times this yields.
				wheels.findViewById(R.id.btn_ok).performClick();
			} else if (step < 4) {
				((EditText) publish.findViewById(R.id.edit_inputPrice)).setText(step == 2 ? "5" : "88");
			} else if (step == 4) {
				publish.findViewById(R.id.tv_select_address).performClick();
				// The address popup is accepted with its default selection; the resulting address
				// is checked on the home list.
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
			} else if (step == 5) {
				((EditText) publish.findViewById(R.id.edit_area)).setText("王府井");
			} else if (step == 6) {
				publish.findViewById(R.id.tv_select_skill).performClick();
				Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
				SelectSkillActivity skills = Robolectric.buildActivity(SelectSkillActivity.class, request).setup().get();
				// The skill is picked by its label in the drink table, and the selection screen's
				// result is handed back to the form by hand.
				click(skills.findViewById(R.id.tl_skill_drink), LabelData.skillNames[1][2]);
				skills.findViewById(R.id.btn_ok).performClick();
				shadowOf(publish).receiveResult(request, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());
			} else {
				((EditText) publish.findViewById(R.id.edit_desc)).setText(description);
			}
			// Runs posted work after each round, so the next press sees the field just filled.
			ShadowLooper.idleMainLooper();
		}
		click(form, "发布");
		// The last press shows the service-fee confirmation, and confirm() presses its OK button
		// to send the publish request.
		assertEquals("时间超市将收取您本次拍卖收益的15%作为平台服务费。", confirm());
	}

	@Test
	public void publishedTimeLandsOnTheHomeList() throws Exception {
		MainActivity main = AppDriver.login(user("卖家"), PWD);
		// The time tab's bidding button opens the publish form.
		main.findViewById(R.id.ll_time).performClick();
		main.findViewById(R.id.ib_bidding).performClick();
		PublishMytimeActivity publish = AppDriver.started(main, PublishMytimeActivity.class);
		fill(publish, "一起喝咖啡");
		AppDriver.await(publish::isFinishing);
		assertEquals("恭喜您，您的时间已经发布成功", ShadowToast.getTextOfLatestToast());
		// After publishing, the form starts an intent back to main, which onNewIntent delivers.
		// The pager must move to the home page, with the new product as the top row.
		Intent home = shadowOf(publish).getNextStartedActivity();
		main.onNewIntent(home);
		assertEquals(0, main.viewPager.getCurrentItem());
		ListView list = ((PullToRefreshBase) main.findViewById(R.id.prv_home)).getRefreshableView();
		AppDriver.await(() -> texts(list, R.id.tv_title).indexOf("一起喝咖啡") == 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("08:00-09:30", text(row, R.id.tv_time));
		assertEquals("88", text(row, R.id.tv_price));
		assertEquals(LabelData.skillNames[1][2], text(row, R.id.tv_skill));
		assertEquals("北京市北京市东城区王府井", text(row, R.id.tv_moren));
	}

	@Test
	public void immediateDealOffersTheStartsLeftToday() throws Exception {
		// The form is built directly, with no login, since only the date and time pickers are
		// used.
		PublishMytimeActivity publish = Robolectric.buildActivity(PublishMytimeActivity.class).setup().get();
		TextView time = (TextView) publish.findViewById(R.id.tv_select_time);
		// early in the morning: from the day's first start
		localTime(2, 0);
		// The date dialog is accepted with its default date, which the form shows as today. The
		// time popup accepted with its default then gives the first start it offers.
		publish.findViewById(R.id.tv_select_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("今天", publish.dateView.getText().toString());
		time.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		assertEquals("06:00~06:30", time.getText().toString());
		// late in the evening of the day chosen: its last start
		localTime(23, 10);
		// At 23:10 the next half-hour start is 23:30, so the slot offered runs to midnight.
		time.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		assertEquals("23:30~00:00", time.getText().toString());
	}

	@Test
	public void publishingWithoutAvatarIsRefused() throws Exception {
		String phone = AppDriver.newPhone();
		// This account never uploads an avatar. as() sets its token so the form's request goes out
		// as this user.
		AppDriver.register(phone, PWD, "无头像");
		as(phone);
		PublishMytimeActivity publish = Robolectric.buildActivity(PublishMytimeActivity.class).setup().get();
		fill(publish, "无头像");
		// The refusal comes from the backend after the form passes its own checks, so it is
		// awaited, and the form stays open.
		AppDriver.await(() -> "您没有头像，请先上传头像再发布吧~".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(publish.isFinishing());
	}

	/** The seller's new sale days ahead with the buyer's bid; the buyer wins it if won. Returns its id. */
	static int sale(String seller, String buyer, int days, int price, boolean won) throws Exception {
		// The buyer bids exactly the asking price. Afterwards the acting user is the buyer if won
		// is false and the seller if it is true, which later steps rely on.
		as(seller);
		int p = publish(days, price, ",1001", 0), buyerId = as(buyer);
		bid(p, price);
		if (won) {
			as(seller);
			assertEquals(0, AppDriver.request("affirmWinner", new JSONObject().put("productid", "" + p).put("buyerid", "" + buyerId)).getInt("error"));
		}
		return p;
	}

	/** Moves a sale published days ahead (08:00-09:30) to an hour after its end. */
	static void endedAnHourAgo(int p, int days) {
		// The end is 09:30 on the day days from now, with seconds kept from now. For days = 2 at
		// 14:00, the end is about 43.5 h ahead, so the product is moved about 44.5 h.
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 9);
		end.set(Calendar.MINUTE, 30);
		end.add(Calendar.DATE, days);
		backend.BackendServer.passTime(p, end.getTimeInMillis() - System.currentTimeMillis() + 3600 * 1000);
	}

	/** The buyer's bid id on the product. */
	static int bidId(String buyer, int p) throws Exception {
		// Lists bids as the buyer, which also leaves the buyer acting. The loop has no bound:
		// without a match, getJSONObject throws once i passes the last bid.
		as(buyer);
		JSONArray bids = AppDriver.request("reqTimeAuction", new JSONObject()).getJSONArray("shoppingList");
		for (int i = 0;; i++)
			if (bids.getJSONObject(i).getJSONObject("product").getInt("id") == p) return bids.getJSONObject(i).getInt("biddingid");
	}

	/** The row of the my-time list titled 陪你<price>, bound anew. */
	static View row(ListView list, int price) {
		// indexOf gives -1 for a missing title, so callers wait through myTime before asking for a
		// row.
		return list.getAdapter().getView(texts(list, R.id.tv_title).indexOf("陪你" + price), null, list);
	}

	/** Opens the my-time tab on the given side (1 sales, 2 bids) and waits for the rows of the given prices. */
	static ListView myTime(MainActivity main, int side, int... prices) throws Exception {
		main.findViewById(R.id.ll_time).performClick();
		// Side 1 shows the sales list and side 2 the bids list; each has its own ListView id.
		main.myTimeFragment.selectTab(side);
		ListView list = (ListView) main.findViewById(side == 1 ? R.id.lv_selltimes : R.id.lv_biddingtimes);
		AppDriver.await(() -> {
			// Keeps waiting while the adapter is unset or any wanted price is missing.
			for (int price : prices) if (list.getAdapter() == null || !texts(list, R.id.tv_title).contains("陪你" + price)) return false;
			return true;
		});
		return list;
	}

	@Test
	public void mySalesShowTheirStatesAndTheSellerActsOnThem() throws Exception {
		String seller = user("卖家"), buyer = user("买家");
		// 61 stays open. 62 is won and then moved an hour past its end.
		int open = sale(seller, buyer, 2, 61, false), ended = sale(seller, buyer, 2, 62, true);
		endedAnHourAgo(ended, 2);
		int waived = sale(seller, buyer, 3, 63, true), complained = sale(seller, buyer, 3, 64, true);
		// bidId switches to the buyer, so both refusals are sent as the buyer. 63 and 64 start
		// alike and differ only in what the seller does below.
		for (int p : new int[] { waived, complained })
			AppDriver.request("rejectpay", new JSONObject().put("rejectreason", "没来").put("bidding", "" + bidId(buyer, p)));
		// sale with won true leaves the seller acting, so the next two publishes are the seller's.
		// 100 is won and moved four days on.
		backend.BackendServer.passTime(sale(seller, buyer, 2, 100, true), 4 * DAY);
		backend.BackendServer.passTime(publish(2, 65, ",1001", 0), 3 * DAY);
		backend.BackendServer.passTime(publish(2, 66, ",1001", 0), 3 * DAY);
		MainActivity main = AppDriver.login(seller, PWD);
		ListView list = myTime(main, 1, 61, 62, 63, 64, 65, 66, 100);
		// 100 less the 15 percent service fee gives the 85 reported as paid to the seller.
		assertEquals("买家已支付您款项85元（已扣除平台服务费），请至钱包查看。", text(row(list, 100), R.id.tv_selling_result));
		assertEquals("快点选定中标人吧，花儿都谢啦~", text(row(list, 61), R.id.tv_selling_result));
		assertEquals("会面结束，请提醒买家付款！", text(row(list, 62), R.id.tv_selling_result));
		assertEquals("买家拒绝付款，请选择免收或投诉。无操作24小时后买家保证金解冻。", text(row(list, 63), R.id.tv_selling_result));
		assertEquals("买家拒绝理由为:没来", text(row(list, 63), R.id.tv_reason));
		// 65 had no bids and its time passed, so it shows as a failed auction.
		assertEquals("拍卖失败", text(row(list, 65), R.id.tv_status));

		// the seller picks the winner from the bidder's profile
		((GridView) row(list, 61).findViewById(R.id.gv_selltime_bidder)).performItemClick(null, 0, 0);
		Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
		UserInfoActivity bidder = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
		Button pick = (Button) bidder.findViewById(R.id.btn_selectbidwinner);
		assertEquals("选他为中标者", pick.getText().toString());
		pick.performClick();
		confirm();
		AppDriver.await(bidder::isFinishing);
		// Only the result code is handed back. The list then reloads to show the winner-chosen
		// message.
		shadowOf(main).receiveResult(profile, shadowOf(bidder).getResultCode(), null);
		AppDriver.await(() -> texts(list, R.id.tv_selling_result).contains("您已选定中标人，记得准时赴约哦~"));

		row(list, 62).findViewById(R.id.btn_remind).performClick();
		AppDriver.await(() -> "已提醒买家付款".equals(ShadowToast.getTextOfLatestToast()));

		// 63's waive button, once confirmed, must answer with a success dialog.
		row(list, 63).findViewById(R.id.btn_agree).performClick();
		confirm();
		AppDriver.await(() -> "同意免收成功".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		row(list, 64).findViewById(R.id.btn_complaint).performClick();
		Intent complain = shadowOf(main).getNextStartedActivityForResult().intent;
		// 64's complaint goes through the reason screen. After its result, a complaint-success
		// dialog shows and the row's status becomes under investigation.
		RefuseReasonActivity reason = Robolectric.buildActivity(RefuseReasonActivity.class, complain).setup().get();
		((EditText) reason.findViewById(R.id.edit_content)).setText("他来了");
		click(reason.getWindow().getDecorView(), "提交");
		AppDriver.await(reason::isFinishing);
		shadowOf(main).receiveResult(complain, shadowOf(reason).getResultCode(), null);
		assertEquals(main.getString(R.string.complaintSuccess), "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppDriver.await(() -> texts(list, R.id.tv_status).contains("平台调查中"));
		// 63's row, bound anew, now reads that the seller waived the payment.
		assertEquals("您同意免收买家款项。", text(row(list, 63), R.id.tv_selling_result));

		// two deletes before either reply: each reply removes its own row
		row(list, 65).findViewById(R.id.iv_delete).performClick();
		row(list, 66).findViewById(R.id.iv_delete).performClick();
		// The wait ends only when both titles are gone, whichever reply lands first.
		AppDriver.await(() -> !texts(list, R.id.tv_title).contains("陪你65") && !texts(list, R.id.tv_title).contains("陪你66"));
	}

	@Test
	public void myBidsShowTheirStatesAndPaymentCanBeRefused() throws Exception {
		String seller = user("卖家"), other = user("对手"), me = user("我");
		// 71 is an open bid. On 72 this user bids 72, another user bids 80, and the seller picks
		// that other user.
		sale(seller, me, 2, 71, false);
		int lost = sale(seller, me, 2, 72, false);
		int otherId = as(other);
		bid(lost, 80);
		as(seller);
		AppDriver.request("affirmWinner", new JSONObject().put("productid", "" + lost).put("buyerid", "" + otherId));
		// 73 is won three days ahead; 74 is won and moved past its end.
		sale(seller, me, 3, 73, true);
		endedAnHourAgo(sale(seller, me, 2, 74, true), 2);
		MainActivity main = AppDriver.login(me, PWD);
		ListView list = myTime(main, 2, 71, 72, 73, 74);
		assertEquals("竞拍中", text(row(list, 71), R.id.tv_status));
		assertEquals("未中标", text(row(list, 72), R.id.tv_status));
		assertEquals("中标者为对手(出价80元)，您的出价已退回", text(row(list, 72), R.id.tv_selling_result));
		assertEquals("已中标", text(row(list, 73), R.id.tv_status));
		assertEquals("会面结束", text(row(list, 74), R.id.tv_status));
		// 73's meeting has not ended, so it offers no refuse button.
		assertEquals(View.GONE, row(list, 73).findViewById(R.id.btn_refuse).getVisibility());

		// Refusing 74 goes through the reason screen. Its result brings a dialog and a refused
		// status, with the reason shown on the row.
		row(list, 74).findViewById(R.id.btn_refuse).performClick();
		Intent refuse = shadowOf(main).getNextStartedActivityForResult().intent;
		RefuseReasonActivity reason = Robolectric.buildActivity(RefuseReasonActivity.class, refuse).setup().get();
		((EditText) reason.findViewById(R.id.edit_content)).setText("没来");
		click(reason.getWindow().getDecorView(), "提交");
		AppDriver.await(reason::isFinishing);
		shadowOf(main).receiveResult(refuse, shadowOf(reason).getResultCode(), null);
		assertEquals("已申请拒绝支付", "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppDriver.await(() -> texts(list, R.id.tv_status).contains("已拒绝付款"));
		assertEquals("拒绝理由为:没来", text(row(list, 74), R.id.tv_reason));
	}

	/** Times of the pending nativePush alarms of that type, in order. */
	static List<Long> alarms(int type) {
		List<Long> times = new ArrayList<>();
		// Keeps alarms whose PendingIntent's saved intent carries that type extra and the push
		// action, then sorts their trigger times ascending.
		for (ScheduledAlarm a : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("type", 0) == type
					&& "com.timemart.nativePush".equals(shadowOf(a.operation).getSavedIntent().getAction())) times.add(a.getTriggerAtMs());
		java.util.Collections.sort(times);
		return times;
	}

	/** Fires the first alarm of that type, then taps the notification it shows; returns its text. */
	static String fireAndTap(MainActivity main, int type) {
		ShadowAlarmManager manager = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		// The earliest alarm of the type; get(0) throws if none is scheduled.
		long first = alarms(type).get(0);
		for (ScheduledAlarm a : manager.getScheduledAlarms())
			if (a.getTriggerAtMs() == first && shadowOf(a.operation).getSavedIntent().getIntExtra("type", 0) == type) manager.fireAlarm(a);
		ShadowLooper.idleMainLooper();
		// Reads the notification posted under id 10086, the one the fired alarm is expected to
		// show.
		Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10086);
		// Delivering the notification's saved intent to onNewIntent plays the tap.
		main.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
		return "" + shown.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** Runs the main looper a task at a time until the list has been given a new adapter that many times. */
	static void adapters(ListView list, int times) throws InterruptedException {
		Object last = list.getAdapter();
		for (int i = 0; times > 0 && i < 1500; i++) {
			// When idle, it sleeps 20 ms so background replies can post; otherwise it runs one
			// task, so each adapter change is seen on its own. At most 1500 rounds, about 30 s of
			// sleeping.
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20);
			else shadowOf(Looper.getMainLooper()).runOneTask();
			if (list.getAdapter() != last) {
				last = list.getAdapter();
				times--;
			}
		}
		// Fails if fewer new adapters arrived than asked for.
		assertEquals(0, times);
	}

	@Test
	public void myTimeTabTappedAgainWhileLoadingListsEachRowOnce() throws Exception {
		String seller = user("卖家"), me = user("我");
		// Two sales by the seller carry bids by this user (side 2), and two products are this
		// user's own (side 1).
		sale(seller, me, 2, 81, false);
		sale(seller, me, 3, 82, false);
		as(me);
		publish(2, 83, ",1001", 0);
		publish(3, 84, ",1001", 0);
		MainActivity main = AppDriver.login(me, PWD);
		TabWidget tabs = ((TabHost) main.findViewById(R.id.th_mytime)).getTabWidget();
		for (int side = 1; side <= 2; side++) {
			// Side 1 lists 83 and 84; side 2 lists 81 and 82.
			ListView list = myTime(main, side, side == 1 ? 83 : 81, side == 1 ? 84 : 82);
			// tapped again while its load is on the way: two replies
			tabs.getChildAt(side - 1).performClick();
			tabs.getChildAt(side - 1).performClick();
			// Two adapter changes mean both replies arrived, and the list must still hold 2 rows,
			// not 4.
			adapters(list, 2);
			assertEquals(2, list.getCount());
		}
	}

	@Test
	public void remindersOfSalesAndMeetingsNotifyAndOpenTheirTab() throws Exception {
		String seller = user("卖家"), buyer = user("买家");
		sale(seller, buyer, 2, 91, false);
		// Two days ahead at 08:00:00.000 in the original zone, the start that publish gives the
		// sale.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, 2);
		start.set(Calendar.HOUR_OF_DAY, 8);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		long t = start.getTimeInMillis(), half = 1800 * 1000;
		// the phone's zone is 12 hours on from the one the sale was published in: its 08:00 is 20:00 here
		TimeZone.setDefault(new SimpleTimeZone(ZONE.getOffset(t) + 12 * 3600000, "test"));
		// The formatter is made after the zone moved, so the day is the shifted zone's day.
		String day = new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date(t));
		MainActivity main = AppDriver.login(seller, PWD);
		ListView list = myTime(main, 1, 91);
		// the seller is reminded to choose a winner every half hour in the 4 hours before the start
		AppDriver.await(() -> alarms(10).size() == 9);
		assertEquals(Arrays.asList(t - 8 * half, t - 7 * half, t - 6 * half, t - 5 * half, t - 4 * half, t - 3 * half, t - 2 * half, t - half, t), alarms(10));

		((GridView) row(list, 91).findViewById(R.id.gv_selltime_bidder)).performItemClick(null, 0, 0);
		UserInfoActivity bidder = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Choosing the winner as the seller replaces the choose-winner alarms with the meeting
		// ones.
		bidder.findViewById(R.id.btn_selectbidwinner).performClick();
		confirm();
		AppDriver.await(bidder::isFinishing);
		// the meeting then: every half hour in the 2 hours before, 30 minutes in, and at its end
		assertEquals(0, alarms(10).size());
		assertEquals(Arrays.asList(t - 4 * half, t - 3 * half, t - 2 * half, t - half, t), alarms(11));
		assertEquals(Arrays.asList(t + half), alarms(12));
		assertEquals(Arrays.asList(t + 3 * half), alarms(13));
		// The pager is put on page 0 first, so a move to page 1 can only come from the tap.
		main.viewPager.setCurrentItem(0);
		// The text shows the shifted zone's 20:00 to 21:30, the 08:00 to 09:30 meeting twelve
		// hours on.
		assertTrue(fireAndTap(main, 11).endsWith(day + "20时00分至" + day + "21时30分即将到来,请准时赴约,买家等着您呢"));
		assertEquals(1, main.viewPager.getCurrentItem());
		// The seller's tap lands on tab 0 of the time screen; the buyer's tap below lands on tab
		// 1.
		assertEquals(0, ((TabHost) main.findViewById(R.id.th_mytime)).getCurrentTab());

		MainActivity won = AppDriver.login(buyer, PWD);
		myTime(won, 2, 91);
		// The buyer's reminders mirror the seller's under types 20, 21 and 22.
		AppDriver.await(() -> alarms(20).size() == 5);
		assertEquals(Arrays.asList(t + half), alarms(21));
		assertEquals(Arrays.asList(t + 3 * half), alarms(22));
		won.viewPager.setCurrentItem(0);
		assertTrue(fireAndTap(won, 20).endsWith(day + "20时00分至" + day + "21时30分即将到来,请准时赴约,卖家等着您呢"));
		assertEquals(1, won.viewPager.getCurrentItem());
		assertEquals(1, ((TabHost) won.findViewById(R.id.th_mytime)).getCurrentTab());
	}

	@Test
	public void moneyRecordsListBidsHeldMoneyWithdrawalsAndTheLedger() throws Exception {
		String seller = user("卖家"), me = user("我");
		sale(seller, me, 2, 101, false);
		sale(seller, me, 2, 102, true);
		as(me);
		// Requests a withdrawal of 50 as this user; it then appears under pending withdrawals.
		AppDriver.request("deposit", new JSONObject().put("money", "50").put("alipay", "me@pay.cn"));
		MainActivity main = AppDriver.login(me, PWD);
		main.findViewById(R.id.ll_myApp).performClick();
		main.findViewById(R.id.rl_mywallet).performClick();
		MyWalletActivity wallet = AppDriver.started(main, MyWalletActivity.class);
		// The label's date is two days ahead with the fixed 08:00~09:30 slot.
		String day = new SimpleDateFormat("yyyy年MM月dd日 08:00~09:30").format(new Date(System.currentTimeMillis() + 2 * DAY));
		// Buttons and expected texts share index k: title, first row's label and first row's
		// amount.
		int[] buttons = { R.id.rl_join_bidding, R.id.rl_bidding_freeze, R.id.rl_request_deposit, R.id.btn_detail };
		String[][] expected = { { "参与竞拍中", "您竞拍了卖家发布的" + day + "的时间", "101" },
				{ "中标冻结中", "您中标了卖家发布的" + day + "的时间", "102" },
				{ "提现申请中", "您申请了提现", "50" }, { "明细", "充值", "500.0" } };
		for (int k = 0; k < 4; k++) {
			wallet.findViewById(buttons[k]).performClick();
			DetailActivity detail = AppDriver.started(wallet, DetailActivity.class);
			ListView list = (ListView) detail.findViewById(R.id.lv_detail);
			AppDriver.await(() -> list.getAdapter() != null);
			// The first three screens hold one row each; the ledger holds four.
			assertEquals(k == 3 ? 4 : 1, list.getCount());
			assertEquals(expected[k][0], text(detail.getWindow().getDecorView(), R.id.tv_title));
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(expected[k][1], text(row, R.id.tv_lable));
			// The ledger's first row is the 500 top-up, shown as 500.0.
			assertEquals(expected[k][2], text(row, R.id.tv_price));
		}
	}

	@Test
	public void bidLimitsFollowTheVoucher() throws Exception {
		user("卖家");
		int dear = publish(2, 150, ",1001", 0), cheap = publish(2, 120, ",1001", 0);
		user("我");
		BiddingActivity bidding = Robolectric.buildActivity(BiddingActivity.class,
				new Intent().putExtra("productid", dear).putExtra("minprice", 150)).setup().get();
		// Waits until redEnvelopeStatus reads 1 before any press.
		AppDriver.await(() -> bidding.redEnvelopeStatus == 1);
		EditText price = (EditText) bidding.findViewById(R.id.edit_auction);
		// With no price entered, the press is refused with a toast after the first confirmation.
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		assertEquals("请输入竞拍价格", ShadowToast.getTextOfLatestToast());
		// 140 less the 15 voucher is still under the minimum less the voucher
		price.setText("140");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		// 140 less 15 gives the 125 shown before the refusal toast. The following 150 bid pays 150
		// - 15 = 135, leaving 500 - 135 = 365.
		assertEquals("您有代金券一张(15元),本次竞拍实际支付125元。确定竞标后无法取消。", confirm());
		assertEquals("对不起，竞拍价不能少于拍卖价(150元)", ShadowToast.getTextOfLatestToast());
		price.setText("150");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		confirm();
		AppDriver.await(bidding::isFinishing);
		assertEquals(365, AppDriver.request("queryBalance", new JSONObject()).getDouble("availableMoney"), 0);
		// the voucher is spent: the next bid pays in full
		BiddingActivity next = Robolectric.buildActivity(BiddingActivity.class,
				new Intent().putExtra("productid", cheap).putExtra("minprice", 120)).setup().get();
		// Waits for the balance to load as 365 before bidding.
		AppDriver.await(() -> next.availableMoney == 365);
		((EditText) next.findViewById(R.id.edit_auction)).setText("120");
		next.findViewById(R.id.btn_pay).performClick();
		// Without a voucher there is a single plain confirmation, and 365 - 120 leaves 245.
		assertEquals("确认竞拍该时间吗", confirm());
		AppDriver.await(next::isFinishing);
		assertEquals(245, AppDriver.request("queryBalance", new JSONObject()).getDouble("availableMoney"), 0);
	}

	@Test
	public void deletingASaleTheServerStillHoldsOpenGivesItsMessage() throws Exception {
		user("卖家");
		// The adapter gets a Product filled by hand, with the id publish returned set through
		// setLevel.
		Product sale = new Product();
		sale.setLevel(publish(2, 60, ",1001", 0));
		sale.setRating(2);
		sale.setCreatedAt(0L);
		sale.setUpdatedAt(0L);
		sale.setCondition(0);
		sale.setViews(60);
		sale.setLocation(",1001");
		sale.setImages(new ArrayList<>());
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(screen);
		// SellTimeAdapter is driven on a plain Activity, outside the main screen.
		list.setAdapter(new SellTimeAdapter(screen, new ArrayList<>(Arrays.asList(sale))));
		// The backend still holds the sale open, so the delete answers with its message and the
		// row stays.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
		AppDriver.await(() -> "数据更新中，请第二天进行删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
	}

	@Test
	public void bannerAndMyTimeComeBackWhenTheSystemRecreatesTheirScreen() throws Exception {
		user("我");
		publish(2, 66, ",1001", 0);
		// A plain FragmentActivity hosts the four fragments, each added under a tag for finding it
		// after the rebuild.
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		BannerItem item = new BannerItem();
		item.setImageUrl("");
		item.setAction("html$http://localhost/a.html");
		screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, BannerFragment.newInstance(item), "banner")
				.add(android.R.id.content, new MyTimeFragment(screen.get()), "mytime")
				.add(android.R.id.content, new MyAppFragment(screen.get()), "me")
				.add(android.R.id.content, new HomeFragment(screen.get()), "home").commit();
		screen.get().getSupportFragmentManager().executePendingTransactions();
		// recreate destroys the screen and rebuilds it. The fragment manager brings back the four
		// fragments, and each must load its data again.
		screen.recreate();
		FragmentActivity again = screen.get();
		((ViewGroup) again.getSupportFragmentManager().findFragmentByTag("banner").getView()).getChildAt(0).performClick();
		assertEquals("http://localhost/a.html", shadowOf(again).getNextStartedActivity().getStringExtra("html"));
		ListView list = (ListView) again.getSupportFragmentManager().findFragmentByTag("mytime").getView().findViewById(R.id.lv_selltimes);
		AppDriver.await(() -> list.getAdapter() != null && texts(list, R.id.tv_title).contains("陪你66"));
		View me = again.getSupportFragmentManager().findFragmentByTag("me").getView();
		AppDriver.await(() -> "我".equals(text(me, R.id.tv_title_nickname)));
		ListView home = (ListView) ((PullToRefreshBase) again.getSupportFragmentManager().findFragmentByTag("home").getView()
				.findViewById(R.id.prv_home)).getRefreshableView();
		AppDriver.await(() -> texts(home, R.id.tv_title).contains("陪你66"));
	}

	@Test
	public void meetingRemindersInsideTheLastTwoHoursKeepTheHalfHourGrid() throws Exception {
		// start is now rounded down to the minute plus 70 min. Its grid points start - k * 30 min
		// for k up to 4 are kept only if still ahead: start - 60 min is about now + 10 min and
		// kept, while start - 90 min is already past.
		long half = 1800 * 1000, start = System.currentTimeMillis() / 60000 * 60000 + 70 * 60000;
		UserInfoActivity seller = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("productid", 7)
				.putExtra("startTime", start).putExtra("endTime", start + 2 * half).putExtra("buyername", "小红")).setup().get();
		// The task is run directly on the test thread.
		new AppointmentReminderTask(seller).run();
		// So type 11 gets three times; 12 and 13 fall 30 and 60 min after start, at the meeting's
		// half hour and end.
		assertEquals(Arrays.asList(start - 2 * half, start - half, start), alarms(11));
		assertEquals(Arrays.asList(start + half), alarms(12));
		assertEquals(Arrays.asList(start + 2 * half), alarms(13));
		// another sale's meeting half an hour later adds its own reminders; the first one's stay
		UserInfoActivity next = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("productid", 8)
				.putExtra("startTime", start + half).putExtra("endTime", start + 3 * half).putExtra("buyername", "小刚")).setup().get();
		new AppointmentReminderTask(next).run();
		// The second meeting adds four times, start - 60 min to start + 30 min, since its own
		// start - 90 min is about now + 10 min. Merged and sorted, the list holds all seven.
		assertEquals(Arrays.asList(start - 2 * half, start - 2 * half, start - half, start - half, start, start, start + half), alarms(11));
	}
}
