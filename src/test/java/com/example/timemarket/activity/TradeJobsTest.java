package com.example.timemarket.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eltetor.list.views.CityList;
import com.example.timemarket.banner.BannerFragment;
import com.example.timemarket.bean.BannerItem;
import com.example.timemarket.AppDriver;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The trading jobs, each from the login through the screens a user taps to its result. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
	static final String PWD = "secret12";
	static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void backend() throws Exception {
		AppDriver.startBackend();
	}

	/** Acts as that user for the next requests (the app's token); returns the user id. */
	static int as(String phone) throws Exception {
		JSONObject r = AppDriver.request("login", new JSONObject().put("telephone", phone).put("password", EncryptUtil.encrypt(PWD)));
		LoginActivity.token = r.getString("token");
		return LoginActivity.userId = r.getInt("userid");
	}

	/** A new user with an avatar (publishing needs one) and 500 yuan, acting as it; returns the phone. */
	static String user(String nick) throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, PWD, nick);
		as(phone);
		File photo = File.createTempFile("head", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		new UploadTask(new Handler(Looper.getMainLooper()), new UploadFile[] { new UploadFile(photo, 100, true) }, 1).run();
		String no = "t" + System.nanoTime();
		AppDriver.request("recharge", new JSONObject().put("tradeno", no).put("money", 500));
		backend.BackendServer.markPaid(no);
		return phone;
	}

	/** Publishes 08:00-09:30 days ahead in the given province and city; returns the product id. */
	static int publish(int days, int price, String skill, int province) throws Exception {
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + days * DAY));
		return AppDriver.request("publish", new JSONObject().put("title", "t").put("comment", "陪你" + price).put("skill", skill)
				.put("parea", "中关村").put("price", "" + price).put("province", "" + province).put("city", "0").put("area", "0")
				.put("startTime", date + "04").put("endTime", date + "06")).getInt("productid");
	}

	static List<String> texts(ListView list, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			r.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		return r;
	}

	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	static void tap(PopupWindow popup, int group, int item) {
		ViewGroup g = (ViewGroup) popup.getContentView().findViewById(group);
		if (g.getChildAt(0) instanceof ViewGroup && !(g.getChildAt(0) instanceof android.widget.FrameLayout))
			g = (ViewGroup) g.getChildAt(item / 4);
		((ViewGroup) g.getChildAt(group == R.id.tl_area ? item % 4 : item)).getChildAt(0).performClick();
	}

	@Test
	public void homeListsRefreshesFiltersAndOpensBanners() throws Exception {
		String seller = user("卖家");
		publish(2, 60, ",1001", 0);
		publish(2, 450, ",2002", 2);
		publish(3, 350, ",2001", 2);
		MainActivity main = AppDriver.login(user("我"), PWD);
		PullToRefreshBase prv = (PullToRefreshBase) main.findViewById(R.id.prv_home);
		ListView list = prv.getRefreshableView();
		AppDriver.await(() -> list.getCount() > 0);
		assertEquals(Arrays.asList("陪你350", "陪你450", "陪你60"), texts(list, R.id.tv_title).subList(0, 3));

		as(seller);
		publish(4, 80, ",3001", 0);
		pull(prv);
		AppDriver.await(() -> texts(list, R.id.tv_title).get(0).equals("陪你80"));

		// offline: the error view, whose retry reloads once back online
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		pull(prv);
		View error = main.findViewById(R.id.layout_home_error);
		AppDriver.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.nouserful_network), ((TextView) error.findViewById(R.id.tv_errorpromption)).getText().toString());
		net.setActiveNetworkInfo(online);
		error.findViewById(R.id.btn_refresh).performClick();
		AppDriver.await(() -> error.getVisibility() == View.GONE && list.getCount() > 3);

		// banners: a product from the server; a picture and a page
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp_banner);
		assertEquals(View.VISIBLE, banners.getVisibility());
		String[] action = AppDriver.request("reqBanners", new JSONObject()).getJSONArray("banners").getJSONObject(0).getString("action").split("[$,]");
		((ViewGroup) banners.getChildAt(0)).getChildAt(0).performClick();
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInterfaceActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(Integer.parseInt(action[1]), product.getIntExtra("productid", 0));
		assertEquals(Integer.parseInt(action[2]), product.getIntExtra("userid", 0));
		String picture = AppDriver.request("reqBanners", new JSONObject()).getJSONArray("banners").getJSONObject(0).getString("imageUrl");
		ShowBigImage big = Robolectric.buildActivity(ShowBigImage.class, banner(main, "img$" + picture)).setup().get();
		AppDriver.await(() -> ((ImageView) big.findViewById(R.id.image)).getDrawable() != null);
		String page = System.getProperty("timemarket.server") + "/checkVersion";
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, banner(main, "html$" + page)).setup().get();
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// filters: the other area through the city list, price, skill, sex, sort by price
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		View filter = main.findViewById(R.id.ib_filter);
		filter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup, R.id.tl_area, 7);
		CityList cities = AppDriver.started(main, CityList.class);
		((EditText) cities.findViewById(R.id.et)).setText("石家庄");
		((ListView) cities.findViewById(R.id.city_list)).performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(new Intent(main, CityList.class), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		tap(popup, R.id.ll_price, 2);
		tap(popup, R.id.ll_selectskill, 1);
		tap(popup, R.id.ll_sex, 0);
		tap(popup, R.id.ll_sort, 1);
		filter.performClick();
		AppDriver.await(() -> list.getCount() == 2);
		assertEquals(Arrays.asList("陪你350", "陪你450"), texts(list, R.id.tv_title));
		assertTrue(texts(list, R.id.tv_moren).get(0).startsWith("河北省石家庄市"));
		filter.performClick();
		tap(popup, R.id.ll_sex, 1);
		filter.performClick();
		AppDriver.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
	}

	static void bid(int product, int price) throws Exception {
		assertEquals(0, AppDriver.request("posttobuy", new JSONObject().put("productid", "" + product).put("price", "" + price)).getInt("error"));
	}

	/** Logs in and opens, from the home list, the seller's page at the product titled 陪你<price>. */
	static UserInterfaceActivity sellerPage(String phone, int price) throws Exception {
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
		int open = publish(2, 51, ",1001", 0), mine = publish(3, 52, ",2001", 0), closed = publish(4, 53, ",3001", 0);
		backend.BackendServer.passTime(closed, 5 * DAY);
		for (int i = 0; i < 9; i++) {
			user("买家" + i);
			bid(open, 60 + i);
		}
		String me = user("我");
		bid(mine, 52);
		UserInterfaceActivity page = sellerPage(me, 51);
		TabHost tabs = page.tabHost;
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(2, tabs.getCurrentTab());
		View tab = tabs.getCurrentView();
		assertEquals("08:00-09:30", text(tab, R.id.tv_jintianjinianyuanlaotou));
		assertEquals("51", text(tab, R.id.tv_price));
		assertEquals("元/1.5小时", text(tab, R.id.tv_totaltime));
		assertEquals("北京市北京市东城区中关村", text(tab, R.id.tv_moren));
		assertEquals("喝茶", text(tab, R.id.tv_skill));
		assertEquals("9人竞拍", text(tab, R.id.tv_buyturn));
		assertEquals("(目前最高价68元)", text(tab, R.id.tv_totalprice));
		assertTrue(text(tab, R.id.tv_remindtime).startsWith("还剩下"));
		assertTrue(tab.findViewById(R.id.bt_bidding).isEnabled());

		GridView bidders = (GridView) tab.findViewById(R.id.gv_selltime_bidder);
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

		page.seeInfo(null);
		assertEquals(sellerId, shadowOf(page).getNextStartedActivity().getIntExtra("userid", 0));

		as(seller);
		UserInterfaceActivity own = Robolectric.buildActivity(UserInterfaceActivity.class,
				new Intent().putExtra("userid", sellerId).putExtra("productid", open)).setup().get();
		AppDriver.await(() -> own.products != null);
		assertFalse(own.tabHost.getCurrentView().findViewById(R.id.bt_bidding).isEnabled());
	}

	/** Presses the positive button of the dialog on screen and returns that dialog's message. */
	static String confirm() {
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
		page.tabHost.getCurrentView().findViewById(R.id.bt_bidding).performClick();
		Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
		BiddingActivity bidding = Robolectric.buildActivity(BiddingActivity.class, request).setup().get();
		AppDriver.await(() -> text(bidding.getWindow().getDecorView(), R.id.tv_balance).equals("500.00元"));
		EditText price = (EditText) bidding.findViewById(R.id.edit_auction);
		price.setText("60");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		assertEquals("对不起，竞拍价不能少于拍卖价(70元)", ShadowToast.getTextOfLatestToast());
		price.setText("600");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		confirm();
		assertEquals("余额不足", confirm());
		assertEquals(RechargeActivity.class.getName(), shadowOf(bidding).getNextStartedActivity().getComponent().getClassName());
		price.setText("120");
		bidding.findViewById(R.id.btn_pay).performClick();
		confirm();
		assertEquals("您有代金券一张(15元),本次竞拍实际支付105元。确定竞标后无法取消。", confirm());
		AppDriver.await(bidding::isFinishing);
		shadowOf(page).receiveResult(request, shadowOf(bidding).getResultCode(), shadowOf(bidding).getResultIntent());
		assertEquals("你已竞拍该时间", page.bidButton.getText().toString());
		assertFalse(page.bidButton.isEnabled());
		assertEquals("竞拍成功", "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(395, AppDriver.request("queryBalance", new JSONObject()).getDouble("availableMoney"), 0);

		UserInterfaceActivity again = Robolectric.buildActivity(UserInterfaceActivity.class, page.getIntent()).setup().get();
		AppDriver.await(() -> again.products != null);
		assertEquals("1人竞拍", text(again.tabHost.getCurrentView(), R.id.tv_buyturn));
		assertEquals("(目前最高价120元)", text(again.tabHost.getCurrentView(), R.id.tv_totalprice));
		assertEquals("您已竞拍该时间", text(again.tabHost.getCurrentView(), R.id.bt_bidding));
	}

	/** Starts what a banner with that action opens, from a banner shown in main. */
	static Intent banner(MainActivity main, String action) {
		BannerItem item = new BannerItem();
		item.setImageUrl("");
		item.setAction(action);
		BannerFragment fragment = BannerFragment.newInstance(item);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		((ViewGroup) fragment.getView()).getChildAt(0).performClick();
		return shadowOf(main).getNextStartedActivity();
	}
}
