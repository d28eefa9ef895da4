/*
 * Drives the wallet, recharge, withdrawal and VIP screens through real clicks against a backend
 * started before each test, and checks both the screens and the server's own figures. Helpers
 * register and log in fresh users, through the screens or by request alone, and put paid-in money
 * on the server. Other helpers open the wallet from the Me tab and find unnamed buttons by their
 * text. Requests go as whichever user's token is in LoginActivity.token, so a test switches users
 * by swapping that static field. The a_2 paid flag and MyAppFragment.isVip are static and are put
 * back after every test.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.sdk.a_2;
import com.example.timemarket.AppDriver;
import com.example.timemarket.R;
import com.example.timemarket.bean.UploadFile;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.UploadTask;
import com.example.timemarket.utils.EncryptUtil;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Money jobs from the Me tab: wallet, recharge through the payment stand-in, withdraw, VIP. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Before
	public void startBackend() throws Exception {
		// Every helper below sends requests, so the backend must be running before any of them is
		// called.
		AppDriver.startBackend();
	}

	@After
	public void reset() {
		// Both values are static and outlive the test that set them; without this reset, a test
		// that pays or buys VIP would change what the next test sees.
		a_2.setPaidForTest(false);
		MyAppFragment.isVip = false;
	}

	/** A new user logged in through the app, on the Me tab once it shows the user. */
	private static MyAppFragment meTab() throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "secret12", "小钱");
		MainActivity main = AppDriver.login(phone, "secret12");
		main.findViewById(R.id.ll_myApp).performClick();
		MyAppFragment me = main.myAppFragment;
		// The fragment fills in the user after its own request, so the wait on the nickname makes
		// sure the tab shows this user before callers click its rows.
		AppDriver.await(() -> me.getView() != null && text(me.getView(), R.id.tv_title_nickname).equals("小钱"));
		return me;
	}

	/** Logs a new user in by request only (no screens); returns the token. */
	private static String loginByRequest(String nickname) throws Exception {
		String phone = AppDriver.newPhone();
		AppDriver.register(phone, "secret12", nickname);
		// Setting the static token makes every later AppDriver.request act as this user without
		// opening any screen; the password goes through EncryptUtil.encrypt before it is sent.
		LoginActivity.token = AppDriver.request("login", new JSONObject().put("telephone", phone)
				.put("password", EncryptUtil.encrypt("secret12"))).getString("token");
		return LoginActivity.token;
	}

	/** Money paid in on the server: a recharge order of the logged-in user, marked paid. */
	private static void fund(double money) throws Exception {
		// nanoTime gives each order its own number, so funding twice in one test creates two
		// separate orders.
		String no = "fund" + System.nanoTime();
		AppDriver.request("recharge", new JSONObject().put("tradeno", no).put("money", money));
		// The recharge request only creates the order; the balance counts it once markPaid settles
		// it, as the failed-payment check in the recharge test shows.
		BackendServer.markPaid(no);
	}

	/** The wallet opened from the Me tab's row (its controller, to return to it later). */
	private static ActivityController<MyWalletActivity> wallet(MyAppFragment me) {
		me.getView().findViewById(R.id.rl_mywallet).performClick();
		// The click only records the start intent on the Me tab's activity. Building from that
		// intent and calling setup() runs the wallet's lifecycle, and the returned controller lets
		// a test pause and resume it so it reloads.
		return Robolectric.buildActivity(MyWalletActivity.class, shadowOf(me.getActivity()).getNextStartedActivity()).setup();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The view showing this text (the layouts give these buttons no id). */
	private static View find(View view, String label) {
		// Depth-first search. A TextView whose full text equals the label is returned; otherwise
		// children are searched in order until one matches. It returns null when nothing matches,
		// so click then fails with a NullPointerException.
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
		View found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i), label);
		return found;
	}

	private static void click(Activity activity, String label) {
		find(activity.getWindow().getDecorView(), label).performClick();
	}

	/**
	 * Clicks a button of the latest dialog, then runs pending main-looper work, so a dialog that
	 * click opens is already the latest one for the next press. The returned dialog is the one
	 * clicked, not one it opened.
	 */
	private static AlertDialog press(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void walletShowsEachPartOfTheBalanceAndOpensItsRecords() throws Exception {
		// a seller with two meetings tomorrow; the user bids on both and is chosen for the second
		String sellerToken = loginByRequest("卖家");
		// A one-byte head picture goes up for the seller. run() is called on this thread, so the
		// upload has ended before the products are published.
		File photo = File.createTempFile("head", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1 });
		new UploadTask(new Handler(Looper.getMainLooper()), new UploadFile[] { new UploadFile(photo, 100, true) }, 1).run();
		// Tomorrow's date as yyyyMMdd. A digit is appended to it for the start and the end, so
		// both meetings fall tomorrow.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
		int[] products = new int[2];
		for (int i = 0; i < 2; i++)
			products[i] = AppDriver.request("publish", new JSONObject().put("title", "喝茶").put("comment", "")
					.put("skill", "1000").put("parea", "").put("price", 50).put("province", 0).put("city", 0)
					.put("area", 0).put("startTime", day + "0").put("endTime", day + "2")).getInt("productid");
		MyAppFragment me = meTab();
		// meTab logged the buyer in and left the buyer's token in the static field; it is kept so
		// the test can switch back after acting as the seller.
		String buyerToken = LoginActivity.token;
		fund(500);
		AppDriver.request("posttobuy", new JSONObject().put("productid", products[0]).put("price", 120));
		AppDriver.request("posttobuy", new JSONObject().put("productid", products[1]).put("price", 60));
		AppDriver.request("deposit", new JSONObject().put("alipay", "qian@example.com").put("money", "100"));
		// Choosing the winner is a seller request, so the token is swapped to the seller's and
		// restored afterwards; the buyer is named by LoginActivity.userId.
		LoginActivity.token = sellerToken;
		AppDriver.request("affirmWinner", new JSONObject().put("productid", products[1]).put("buyerid", LoginActivity.userId));
		LoginActivity.token = buyerToken;

		MyWalletActivity wallet = wallet(me).get();
		// The wallet fills its fields after its own request, so an empty balance means the answer
		// has not arrived yet.
		AppDriver.await(() -> !text(wallet, R.id.tv_balance).isEmpty());
		assertEquals("500", text(wallet, R.id.tv_balance));
		// Worked split: the open bid on the first product is 120, the chosen bid on the second is
		// frozen at 60, and the withdrawal request holds 100. Available is 500 - 120 - 60 - 100 =
		// 220. The parts show with one decimal; the balance and the available amount show as whole
		// numbers.
		assertEquals("120.0", text(wallet, R.id.tv_bidding_balance));
		assertEquals("60.0", text(wallet, R.id.tv_blocked_balance));
		assertEquals("100.0", text(wallet, R.id.tv_withraw_balance));
		assertEquals("220", text(wallet, R.id.tv_available_balance));
		wallet.findViewById(R.id.ib_vocher).performClick();
		assertEquals(wallet.getString(R.string.vocher_desc), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// The three rows and the detail button all open DetailActivity, each under its own title,
		// which is checked against titles at the same index.
		int[] rows = { R.id.rl_join_bidding, R.id.rl_bidding_freeze, R.id.rl_request_deposit, R.id.btn_detail };
		String[] titles = { "参与竞拍中", "中标冻结中", "提现申请中", "明细" };
		for (int i = 0; i < rows.length; i++) {
			wallet.findViewById(rows[i]).performClick();
			DetailActivity records = AppDriver.started(wallet, DetailActivity.class);
			AppDriver.await(() -> records.listView.getAdapter() != null);
			assertEquals(titles[i], text(records, R.id.tv_title));
			// one record each; the ledger holds the recharge, the two bids and the withdrawal
			assertEquals(i == 3 ? 4 : 1, records.listView.getAdapter().getCount());
		}
	}

	@Test
	public void rechargeFromTheWalletIsPaidThroughTheStandInAndTheWalletShowsIt() throws Exception {
		ActivityController<MyWalletActivity> wallet = wallet(meTab());
		// A new user starts at a balance of 0, shown without decimals.
		AppDriver.await(() -> text(wallet.get(), R.id.tv_balance).equals("0"));
		wallet.get().findViewById(R.id.btn_recharge).performClick();
		RechargeActivity recharge = AppDriver.started(wallet.get(), RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.edit_money)).setText("50");

		// unpaid: the stand-in answers that the payment did not go through
		click(recharge, "去支付宝付款");
		AppDriver.await(() -> "充值失败".equals(toast()));
		assertFalse(recharge.isFinishing());
		// The server confirms that the failed payment credited nothing.
		assertEquals(0, AppDriver.request("queryBalance", new JSONObject()).getDouble("availableMoney"), 0);

		// From here the payment call reports success; reset() sets the flag back after the test.
		a_2.setPaidForTest(true);
		click(recharge, "去支付宝付款");
		AppDriver.await(() -> "充值成功".equals(toast()));
		// The success toast alone credits nothing: the server order must also be marked paid
		// before the screen's status query can confirm it.
		BackendServer.markPaid(recharge.tradeNo);
		// the status query, asked every 3 s, confirms the order and closes the screen
		AppDriver.await(() -> recharge.isFinishing());
		assertEquals("充值已到账", toast());
		// Pausing and resuming makes the wallet ask for its figures again, and they now include
		// the 50.
		wallet.pause().resume();
		AppDriver.await(() -> text(wallet.get(), R.id.tv_balance).equals("50"));
		assertEquals("50", text(wallet.get(), R.id.tv_available_balance));
	}

	@Test
	public void rechargeNeedsAnAmountAndIsOfferedForABidOverTheBalance() throws Exception {
		// Built with no intent and no login. tradeNo still being null after both refusals shows
		// that neither an empty amount nor 0 created an order.
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		for (String amount : new String[] { "", "0" }) {
			// The toast record is cleared each round, so the second round cannot pass on the first
			// round's toast.
			ShadowToast.reset();
			((EditText) recharge.findViewById(R.id.edit_money)).setText(amount);
			click(recharge, "去支付宝付款");
			assertEquals("请输入充值金额", toast());
		}
		assertNull(recharge.tradeNo);

		loginByRequest("小钱");
		BiddingActivity bid = Robolectric.buildActivity(BiddingActivity.class,
				new Intent().putExtra("productid", 1).putExtra("minprice", 10)).setup().get();
		// The newly logged-in user has a balance of 0.00, so a bid of 50 is over the balance.
		AppDriver.await(() -> text(bid, R.id.tv_balance).equals("0.00元"));
		((EditText) bid.findViewById(R.id.edit_auction)).setText("50");
		bid.findViewById(R.id.btn_pay).performClick();
		// The first press confirms the bid and opens the low-balance dialog. The second press
		// confirms that dialog and returns it, and it leads to the recharge screen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("余额不足", shadowOf(press(AlertDialog.BUTTON_POSITIVE)).getMessage());
		assertEquals(RechargeActivity.class.getName(), shadowOf(bid).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withdrawFromTheWalletMovesTheAmountAndTheWalletShowsIt() throws Exception {
		MyAppFragment me = meTab();
		fund(150);
		ActivityController<MyWalletActivity> wallet = wallet(me);
		// fund(150) ran after meTab, so the wait is on the available amount until the wallet's
		// answer includes it.
		AppDriver.await(() -> text(wallet.get(), R.id.tv_available_balance).equals("150"));
		wallet.get().findViewById(R.id.btn_withdraw_deposit).performClick();
		WithdrawDeposit withdraw = AppDriver.started(wallet.get(), WithdrawDeposit.class);
		((EditText) withdraw.findViewById(R.id.edit_alipay_account)).setText("qian@example.com");
		((EditText) withdraw.findViewById(R.id.edit_price)).setText("120");
		withdraw.findViewById(R.id.btn_request_withdraw).performClick();
		AppDriver.await(() -> "提现成功！".equals(toast()));
		// Back closes the withdrawal screen, and the wallet is then paused and resumed so it
		// reloads.
		withdraw.findViewById(R.id.ib_back).performClick();
		wallet.pause().resume();
		AppDriver.await(() -> text(wallet.get(), R.id.tv_withraw_balance).equals("120.0"));
		// Worked figures: 150 paid in, 120 asked for, so 150 - 120 = 30 is available while the
		// total balance still shows 150.
		assertEquals("30", text(wallet.get(), R.id.tv_available_balance));
		assertEquals("150", text(wallet.get(), R.id.tv_balance));
	}

	/**
	 * The balance comes in through the intent rather than from a request. The refused cases below
	 * read the toast at once, without waiting, so those refusals come from the screen itself.
	 */
	private static WithdrawDeposit withdraw(double balance, String account, String amount) {
		WithdrawDeposit withdraw = Robolectric.buildActivity(WithdrawDeposit.class,
				new Intent().putExtra("balance", balance)).setup().get();
		((EditText) withdraw.findViewById(R.id.edit_alipay_account)).setText(account);
		((EditText) withdraw.findViewById(R.id.edit_price)).setText(amount);
		withdraw.findViewById(R.id.btn_request_withdraw).performClick();
		return withdraw;
	}

	@Test
	public void withdrawKeepsToTheBalanceAndItsLimits() throws Exception {
		// Each row holds the balance, the account, the amount and the expected toast. The rows
		// cover an empty account, an empty amount, 200 over 150, 50 not over 100, 1200 over the
		// 1000 cap although the balance is 1500, and 90 over 80.5.
		String[][] refused = { { "150", "", "100", "请输入支付宝账号" }, { "150", "a@b.cn", "", "请输入提现金额" },
				{ "150", "a@b.cn", "200", "对不起，您的可用余额不足" }, { "150", "a@b.cn", "50", "对不起，您提现的金额必须大于100元" },
				{ "1500", "a@b.cn", "1200", "提现金额不能大于1000元" }, { "80.5", "a@b.cn", "90", "对不起，您的可用余额不足" } };
		for (String[] c : refused) {
			withdraw(Double.parseDouble(c[0]), c[1], c[2]);
			assertEquals(c[3], toast());
		}

		// the wallet opens the withdrawal only from 1 available
		loginByRequest("小钱");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		AppDriver.await(() -> text(wallet, R.id.tv_balance).equals("0"));
		// With a balance of 0 the wallet only shows a toast and starts no activity.
		wallet.findViewById(R.id.btn_withdraw_deposit).performClick();
		assertEquals("可用余额不足1元，不能提现", toast());
		assertNull(shadowOf(wallet).getNextStartedActivity());

		// below 100 only the whole balance goes: 80 of 80.5
		fund(80.5);
		// Asking for 50 of 80.5 brings up a dialog offering the whole amount. Once confirmed, 80
		// is held for withdrawal and the 0.5 fraction stays available.
		withdraw(80.5, "a@b.cn", "50");
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("只能全部提取"));
		press(AlertDialog.BUTTON_POSITIVE);
		AppDriver.await(() -> "提现成功！".equals(toast()));
		JSONObject balance = AppDriver.request("queryBalance", new JSONObject());
		assertEquals(80, balance.getDouble("withdrawMoney"), 0);
		assertEquals(0.5, balance.getDouble("availableMoney"), 0);

		// the server refuses an account other than the one it knows; the right one then goes through
		fund(150);
		WithdrawDeposit again = withdraw(150, "a@b.com", "120");
		AppDriver.await(() -> "与您充值时输入的支付宝账户不同，请核实".equals(toast()));
		((EditText) again.findViewById(R.id.edit_alipay_account)).setText("a@b.cn");
		again.findViewById(R.id.btn_request_withdraw).performClick();
		AppDriver.await(() -> "提现成功！".equals(toast()));
	}

	@Test
	public void vipBoughtFromTheBalanceShowsOnTheScreenAndTheMeTab() throws Exception {
		MyAppFragment me = meTab();
		fund(100);
		// The VIP badge on the Me tab opens the purchase screen.
		me.getView().findViewById(R.id.iv_vip).performClick();
		OpenVipActivity vip = AppDriver.started(me.getActivity(), OpenVipActivity.class);
		AppDriver.await(() -> text(vip, R.id.tv_balance).equals("100元"));
		// Each plan must be a view whose text is exactly the plan's label; the label is also the
		// assertion's message.
		for (String plan : new String[] { "1个月 30元", "3个月 80元", "半年 150元", "一年 280元" })
			assertNotNull(plan, find(vip.getWindow().getDecorView(), plan));

		// a plan above the balance leads to recharge
		click(vip, "一年 280元");
		// The 280 plan is over the balance of 100. This press confirms the plan and returns the
		// low-balance dialog that opened.
		assertEquals("余额不足", shadowOf(press(AlertDialog.BUTTON_POSITIVE)).getMessage());
		assertEquals(RechargeActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

		click(vip, "1个月 30元");
		// The one-month plan takes 30 of the 100, so the screen shows 70 once the opened state is
		// visible.
		press(AlertDialog.BUTTON_POSITIVE);
		AppDriver.await(() -> vip.findViewById(R.id.ll_opened).getVisibility() == View.VISIBLE);
		assertEquals("70元", text(vip, R.id.tv_balance));
		assertEquals("您已开通VIP会员", text(vip, R.id.tv_type));
		// The expected end is today plus one calendar month. Only the date part is compared, as a
		// prefix, so anything the screen shows after it does not matter.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 1);
		assertTrue(text(vip, R.id.tv_endTime).startsWith("到期时间:" + new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime())));

		// the Me tab's pull-down refresh shows the badge
		me.onRefresh();
		ImageView badge = (ImageView) me.getView().findViewById(R.id.iv_vip);
		// The refresh reads the new VIP state, and the badge's background changes to the yellow
		// VIP drawable.
		AppDriver.await(() -> shadowOf(badge.getBackground()).getCreatedFromResId() == R.drawable.vip_myapp_yellow);

		// the membership held is shown again without charging the balance
		badge.performClick();
		OpenVipActivity again = AppDriver.started(me.getActivity(), OpenVipActivity.class);
		AppDriver.await(() -> again.findViewById(R.id.ll_opened).getVisibility() == View.VISIBLE);
		AppDriver.await(() -> text(again, R.id.tv_balance).equals("70元"));
		// the membership reply coming after the balance's leaves it as it is
		again.onVipInfoResult(AppDriver.request("getvipinfo", new JSONObject()));
		// The balance shown before the late reply, 70, must still be shown after it.
		assertEquals("70元", text(again, R.id.tv_balance));
	}
}
