/*
 * Fragment behind the user's own profile tab: a header with avatar, nickname, age, city, sex and
 * VIP badge, plus menu rows that open the account screens. onCreateView inflates the layout, wires
 * the listeners and stores the views and context that every other method needs, so it must run
 * first. onActivityCreated and pull-to-refresh both call refreshUserInfo, which starts a
 * RequestTask thread that reports to userInfoHandler. bindUserInfo copies the userInfo JSON into
 * the header, into the "myinfo" preferences and into the static flags. The exit row opens a
 * confirmation dialog, and logout clears the session and returns to LoginActivity.
 */
package com.example.timemarket.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

import com.avos.avoscloud.AVInstallation;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.activity.AboutActivity;
import com.example.timemarket.activity.FeedbackActivity;
import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.activity.MyHomepageActivity;
import com.example.timemarket.activity.MyWalletActivity;
import com.example.timemarket.activity.OpenVipActivity;
import com.example.timemarket.activity.SetHeadpicPopupWindow;
import com.example.timemarket.activity.ShareSofewareActivity;
import com.example.timemarket.image.DiskBitmapCache;
import com.example.timemarket.image.FileUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.NetworkUtils;
import com.example.timemarket.utils.DensityUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * context is the hosting activity: given to the one-argument constructor and set again in
 * onCreateView, also when the system recreated this fragment through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MyAppFragment extends Fragment implements OnRefreshListener,
		OnClickListener {
	/**
	 * Menu rows found in onCreateView; each gets a click listener there.
	 */
	private RelativeLayout userInterfaceLayout, walletLayout, exitLayout,
			aboutLayout, shareSoftwareLayout, feedbackLayout;
	private LinearLayout topLayout;
	/**
	 * Pull-to-refresh container; refreshUserInfo sets its spinner, so it must be assigned before
	 * any refresh.
	 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * Profile JSON read by bindUserInfo, openHomepage and the avatar click; null until assigned.
	 */
	JSONObject userInfo;
	Context context;
	/**
	 * Whole years, from the current year minus the birth year; see bindUserInfo.
	 */
	private int age;
	/**
	 * Static, so every instance and other classes share them; false until bindUserInfo first runs,
	 * then they keep the last bound profile's values.
	 */
	public static boolean isVip = false, isVideoAuthen = false,
			isRealName = false, isImageHidden = false, isVideoHidden = false;
	/**
	 * Passed to each RequestTask started by refreshUserInfo.
	 */
	private Handler userInfoHandler = new UserInfoHandler(this);

	Handler logoutHandler = new LogoutHandler(this);

	public MyAppFragment() {
	}

	public MyAppFragment(Context context) {
		this.context = context;
	}

	private void initView() {
	}

	/**
	 * Order matters: the push service is stopped and the saved "token" is removed before
	 * LoginActivity starts, then the main screen is finished through its static instance, so back
	 * navigation cannot return to the signed-in screens.
	 */
	final void logout() {
		context.stopService(new Intent("com.avos.avoscloud.PushService").setPackage(context.getPackageName()));
		context.getSharedPreferences("login", Activity.MODE_PRIVATE).edit()
				.remove("token").commit();
		clearLocalData();

		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		MainActivity.instance.finish();

		((Activity) context).overridePendingTransition(R.anim.alpha_in,
				R.anim.alpha_out);
	}

	/**
	 * Drops the in-memory images and deletes the disk cache directory; any exception is only
	 * printed, so logout continues even if cleanup fails.
	 */
	private void clearLocalData() {
		try {
			ImageLoader.getInstance(context).trimMemory();
			FileUtils.deleteRecursively(DiskBitmapCache.getCacheDirectory(
					context, ImageLoader.CACHE_PATH).getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs both bound user info and a network; if either is missing it shows the network toast,
	 * even when only userInfo is still null.
	 */
	final void openHomepage() {
		if (userInfo != null && NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, MyHomepageActivity.class);
			intent.putExtra("data", userInfo.toString());
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
		} else
			AppUtils.showToast(context, "网络不给力哦，请检查~");
	}

	/**
	 * Writes one string to the private "myinfo" preferences with a synchronous commit.
	 */
	private void save(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("myinfo",
				Activity.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value).commit();
	}

	@Override
	public void onRefresh() {
		refreshUserInfo();
	}

	/**
	 * Ends the app session, then marks the current push installation as not valid; that save runs
	 * in the background and is not awaited. The JSON argument is not read.
	 */
	protected void invalidateInstallation(JSONObject jo) {
		MyApplication.getInstance().logout();
		AVInstallation installation = AVInstallation.getCurrentInstallation();
		installation.put("valid", false);
		installation.saveInBackground();
	}

	/**
	 * Sends an empty parameter object for "reqUserinfo" on a new thread and turns the spinner on
	 * unless a swipe already did; with no network it only toasts and stops the spinner.
	 */
	public void refreshUserInfo() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			try {
				JSONObject param = new JSONObject();
				new Thread(new RequestTask(userInfoHandler, param, "reqUserinfo"))
						.start();
				if (!refreshLayout.isRefreshing())
					refreshLayout.setRefreshing(true);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(context, "请求数据过程中有异常");
			}
		} else {
			AppUtils.showToast(context, "没有可用网络");
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Requires userInfo to be non-null and topLayout inflated; any missing or mistyped key throws
	 * JSONException partway through, so some views and preferences may already be updated.
	 */
	protected void bindUserInfo() throws JSONException {
		ImageView headpic = (ImageView) topLayout.findViewById(R.id.iv_headpic);
		TextView nickname = (TextView) topLayout
				.findViewById(R.id.tv_title_nickname);
		TextView ageView = (TextView) topLayout.findViewById(R.id.tv_age);
		ImageView sex = (ImageView) topLayout.findViewById(R.id.iv_sex);
		ImageView vip = (ImageView) topLayout.findViewById(R.id.iv_vip);
		TextView city = (TextView) topLayout.findViewById(R.id.tv_city2);

		String nick = userInfo.getString("nickname");
		nickname.setText(nick);

		// The birthday is epoch milliseconds; only its year, formatted in the default time zone,
		// is used.
		Date birthday = new Date(userInfo.getLong("birthday"));
		int year = Integer.parseInt(new SimpleDateFormat("yyyy")
				.format(birthday));
		int nowyear = Calendar.getInstance().get(Calendar.YEAR);
		Log.d("year", "nowyear=" + nowyear + "year=" + year);
		// A birthday later in this year still counts the full year: someone born in December of
		// last year shows 1 in any month of this year.
		age = nowyear - year;
		ageView.setText(age + "岁");
		city.setText(userInfo.getString("homeCity"));
		String sexString = userInfo.getString("sex");
		// Any value other than "male", including another case of it, shows the female icon.
		if (sexString.equals("male")) {
			sex.setBackgroundResource(R.drawable.myapp_male);
		} else {
			sex.setBackgroundResource(R.drawable.myapp_female);
		}
		save("sex", sexString);

		String avatarUrl = userInfo.getString("avatarMedium");

		// The avatar is decoded at 82dp converted to pixels for both width and height.
		int pixel = DensityUtil.dip2px(context, 82f);
		ImageLoader.getInstance(context).displayResized(headpic, avatarUrl,
				R.drawable.myheadpic_default, pixel, pixel, 0);

		// 写入头像和昵称，并更新环信昵称
		MyApplication.currentUserAvatar = avatarUrl;
		// These statics hold the current avatar and nickname; the chat nickname update is then
		// attempted and a failure is only logged.
		MyApplication.currentUserNick = nick;
		if (!EMChatManager.getInstance().updateCurrentUserNick(
				MyApplication.currentUserNick)) {
			EMLog.e("LoginActivity", "update current user nick fail");
		}

		save("alipayAccount", userInfo.getString("alipay"));
		// These five keys must be JSON booleans, or getBoolean throws and the badge below is not
		// set.
		isVip = userInfo.getBoolean("vip");
		isVideoAuthen = userInfo.getBoolean("videoauthen");
		isRealName = userInfo.getBoolean("realname");
		isImageHidden = userInfo.getBoolean("imagehidden");
		isVideoHidden = userInfo.getBoolean("videohidden");
		if (isVip) {
			vip.setBackgroundResource(R.drawable.vip_myapp_yellow);
		} else
			vip.setBackgroundResource(R.drawable.vip_myapp_grey);
	}

	/**
	 * Builds the confirmation dialog; what each button does is left to the listener objects, which
	 * receive this fragment.
	 */
	public void exit() {
		new IphoneDialogBuilder(context).setTitle(
				getString(R.string.logout_title)).setMessage(getString(R.string.logout))
				.setPositiveButton("确定", new LogoutClickListener(this))
				.setNegativeButton("取消", new DismissDialogClickListener(this)).show();
	}

	/**
	 * Runs after onCreateView, so refreshLayout exists when the first refresh starts.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

		refreshUserInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on view id; ids not listed, such as the profile row with its own listener, do
		// nothing here.
		switch (v.getId()) {
		case R.id.iv_vip:
			intent = new Intent(context, OpenVipActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
			break;
		case R.id.iv_headpic:
			// The avatar popup opens without the slide transition used by the other rows.
			intent = new Intent(context, SetHeadpicPopupWindow.class);
			try {
				// A missing avatar key, or no user info bound yet, still opens the popup, just
				// without the imgUrl extra.
				if (userInfo != null)
					intent.putExtra("imgUrl", userInfo.getString("avatarMedium"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			break;
		case R.id.rl_mywallet:
			intent = new Intent(context, MyWalletActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
			break;
		case R.id.rl_about:
			intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
			break;
		case R.id.rl_sharesoftware:
			intent = new Intent(context, ShareSofewareActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
			break;
		case R.id.rl_feedback:
			intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.tran_in,
					R.anim.tran_out);
			break;
		case R.id.rl_exit:
			exit();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets context to the hosting activity each time the view is made.
		context = getActivity();
		View view = inflater.inflate(R.layout.myapp, container, false);
		userInterfaceLayout = (RelativeLayout) view
				.findViewById(R.id.rl_userinterface);
		walletLayout = (RelativeLayout) view.findViewById(R.id.rl_mywallet);
		exitLayout = (RelativeLayout) view.findViewById(R.id.rl_exit);
		aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
		shareSoftwareLayout = (RelativeLayout) view
				.findViewById(R.id.rl_sharesoftware);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);

		topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
		ImageView headpic = (ImageView) view.findViewById(R.id.iv_headpic);
		ImageView vip = (ImageView) view.findViewById(R.id.iv_vip);

		headpic.setOnClickListener(this);
		vip.setOnClickListener(this);
		userInterfaceLayout.setOnClickListener(new HomepageClickListener(this));
		walletLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		shareSoftwareLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		// The spinner cycles through these four colors.
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return view;
	}

}
