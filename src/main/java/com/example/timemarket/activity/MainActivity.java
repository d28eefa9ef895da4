/*
 * Hosts the app's four tab pages in a pager and links the screen to the chat SDK. onCreate gives
 * four tab views a TabClickListener each, with indexes 0 to 3, and builds the four-page adapter.
 * It also registers new-message and ack receivers and a connection listener, and publishes the
 * activity through the static instance field; onDestroy undoes those registrations.
 * onAttachFragment keeps the tab fragments in fields, so onActivityResult and onNewIntent can
 * steer them. A static flag and dialog make the connection-conflict notice appear at most once per
 * main screen, after the application has been logged out.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fiker.lib.iphoneDialog.e_2;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.db.BuyerStore;
import com.example.timemarket.picker.MessageDialog;
import com.example.timemarket.fragment.ConversationHistoryFragment;
import com.example.timemarket.fragment.HomeFragment;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.fragment.MyTimeFragment;
import com.example.timemarket.views.MyviewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	public static MainActivity instance = null;
	/**
	 * Static, but assigned only in onCreate, so it points at the badge view of the most recently
	 * created main screen.
	 */
	private static ImageView unreadBadge;
	MyviewPager viewPager;
	private LinearLayout homeTab;
	private LinearLayout timeTab;
	private LinearLayout myAppTab;//我的app
	private RelativeLayout messageTab;
	public MyAppFragment myAppFragment;
	MyTimeFragment myTimeFragment;
	HomeFragment homeFragment;
	ConversationHistoryFragment chatFragment;

	ImageView homeIcon;
	ImageView timeIcon;
	ImageView messageIcon;
	ImageView myAppIcon;

	/**
	 * Index of the selected tab. It starts at 0, the page a pager shows first.
	 */
	int currentTab = 0;
	
	String userId;
	
	private NewMessageReceiver newMessageReceiver;
	private ConnectionStatusListener connectionListener;
	ConnectionStatusListener chatConnectionListener;
	private BuyerStore buyerStore;

	Handler handler = new MainHandler(this);

	/**
	 * Assumes chatFragment is already created. The saved id is the buyer's own, from the JSON:
	 * userId already names the sender of a later message when two arrive close together.
	 */
	protected void updateBuyer(JSONObject data) throws JSONException {
		// Buyer fields go into ProductDetail slots: id into productId, nickname into name, avatar
		// into description. A missing key throws JSONException to the caller before anything is
		// saved.
		JSONObject buyerJson = data.getJSONObject("buyer");
		
		ProductDetail buyer = new ProductDetail();
		buyer.setProductId(buyerJson.getInt("id"));
		buyer.setName(buyerJson.getString("nickname"));
		buyer.setDescription(buyerJson.getString("avatar"));
		
		// The store is created on first use and reused for every later buyer.
		if ( buyerStore == null ) {
			buyerStore = new BuyerStore(this);
		}
		buyerStore.saveUser(buyer);
		// The refresh runs only after saveUser has returned, so the store already holds this
		// buyer.
		chatFragment.refreshConversations();
	}
	
	/**
	 * 接收ack回执消息广播
	 */
	private BroadcastReceiver ackMessageReceiver = new AckMessageReceiver(this);
	
	/**
	 * 更新未读消息数
	 */
	public void updateUnreadBadge() {
		// The count is asked of the chat manager on every call, so the badge follows the SDK's
		// current total and never a cached number.
		if ( getUnreadCount() > 0 ) {
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}
	
	public int getUnreadCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	/**
	 * 处理从下级activity返回后的动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The checks run in this order: resultCode 8 wins over everything, and requestCode 16
		// beats resultCodes 14, 13 and 33. For example, requestCode 16 with resultCode 14 selects
		// sub-tab 2 and shows no complaint message.
		if ( resultCode == 8 ) {
			homeFragment.setCity(data.getStringExtra("city"));
		} else if ( requestCode == 16 ) {
			myTimeFragment.selectTab(2);
		} else if ( resultCode == 14 ) {
			myTimeFragment.selectTab(1);
			MessageDialog.show(this,getString(R.string.complaintSuccess));
		} else if ( resultCode == 13 ) {
			myTimeFragment.selectTab(2);
			MessageDialog.show(this,"已申请拒绝支付");
		} else if (resultCode == 33) {
			myTimeFragment.selectTab(1);
		}
	}
	/**
	 * 是否显示过冲突弹窗
	 */
	private static boolean conflictShown = false;
	/**
	 * 因冲突显示的dialog
	 */
	static AlertDialog.Builder conflictDialogBuilder;
	private static Dialog conflictDialog;
	/**
	 * Logs the application out before showing anything, so the logout happens even when the
	 * activity is finishing and no dialog appears. The dialog shows once per main screen; the
	 * builder is static and reused across calls, and onDestroy clears it.
	 */
	public static void showConflictDialog(final Activity act) {
		final MyApplication application = MyApplication.getInstance();
		
		application.logout();
		
		// isFinishing keeps a dialog off an activity that is being torn down. conflictShown blocks
		// a second dialog while the same main screen lives.
		if (!act.isFinishing() && !conflictShown) {
			try {
				// The builder is made from the first act passed in and is reused on later calls,
				// even when they pass another activity.
				if (conflictDialogBuilder == null)
					conflictDialogBuilder = new e_2(act);
				// Title, message and button are set again on every call, so the reused builder
				// always yields the same dialog.
				conflictDialogBuilder.setTitle("下线通知");
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.ok,
						new LogoutClickListener(act));
				Dialog dialog = conflictDialog = conflictDialogBuilder.create();
				dialog.setCancelable(false);
				dialog.show();
				// The flag is set only after show returns. If any step throws, the catch logs it
				// and the flag stays false, so a later call tries again.
				conflictShown = true;
			} catch (Exception e) {
				Log.e("###", "---------color conflictBuilder error" + e.getMessage());
			}

		}
	}


	// Pages the system kept over a recreation come back without the adapter's getItem: they are
	// taken as the tabs' fragments here, as getItem would have made them.
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof HomeFragment)
			homeFragment = (HomeFragment) fragment;
		else if (fragment instanceof MyTimeFragment)
			myTimeFragment = (MyTimeFragment) fragment;
		else if (fragment instanceof ConversationHistoryFragment)
			chatFragment = (ConversationHistoryFragment) fragment;
		else if (fragment instanceof MyAppFragment)
			myAppFragment = (MyAppFragment) fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom);
		unreadBadge = (ImageView) findViewById(R.id.unread_msg_number);
		viewPager = (MyviewPager) findViewById(R.id.tabpager);
		homeTab = (LinearLayout) findViewById(R.id.ll_home);
		homeIcon = (ImageView) homeTab.findViewById(R.id.iv_home);
		// Only the home tab's icon is changed here; the other three keep the icons from the
		// layout.
		homeIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.tab_icon_p));

		timeTab = (LinearLayout) findViewById(R.id.ll_time);
		timeIcon = (ImageView) timeTab.findViewById(R.id.iv_time);
		messageTab = (RelativeLayout) findViewById(R.id.rl_message);
		messageIcon = (ImageView) messageTab.findViewById(R.id.iv_message);
		myAppTab = (LinearLayout) findViewById(R.id.ll_myApp);
		myAppIcon = (ImageView) myAppTab.findViewById(R.id.iv_myApp);

		// Each tab view gets its page index, 0 to 3. The pager itself also gets a listener with
		// index 0.
		homeTab.setOnClickListener(new TabClickListener(this, 0));
		timeTab.setOnClickListener(new TabClickListener(this, 1));
		messageTab.setOnClickListener(new TabClickListener(this, 2));
		myAppTab.setOnClickListener(new TabClickListener(this, 3));
		viewPager.setOnClickListener(new TabClickListener(this,0));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), 4));
		// With four pages and an offscreen limit of 3, every page is within the limit of every
		// other. The pager therefore keeps all four fragments alive instead of destroying distant
		// ones.
		viewPager.setOffscreenPageLimit(3);

		// conflictShown is cleared so that this new main screen may show the conflict dialog once.
		instance = this;
		conflictShown = false;

		// 注册广播接收者
		newMessageReceiver = new NewMessageReceiver(this);
		// 设置广播接收者的优先级
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Receiver priority only matters for ordered broadcasts, where receivers with a higher
		// priority get the intent first.
		intentFilter.setPriority(3);
		//注册方法广播接收者
		registerReceiver(newMessageReceiver, intentFilter);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		// 注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(
				connectionListener = new ConnectionStatusListener(this));

		// This is called after both receivers and the connection listener are registered. The
		// delayed MainUpdateRunnable below uses a fresh Handler made on the main thread, so it
		// runs once there, apart from the handler field.
		EMChat.getInstance().setAppInited();
		
		//五秒后执行
		new Handler().postDelayed(new MainUpdateRunnable(this), 5000);
		
		// started by the chat's conflict while no main screen was open
		if (getIntent().getBooleanExtra("conflict", false))
			showConflictDialog(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws when the receiver is not registered. Each call has its own
			// try, so a failure of the first does not skip the second.
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		// Both listeners are removed from the SDK singleton, so it no longer calls listeners that
		// belong to this destroyed screen.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		EMChatManager.getInstance().removeConnectionListener(chatConnectionListener);
		if (conflictDialogBuilder != null) {
			// Dismisses the dialog showConflictDialog showed, then drops the static builder.
			conflictDialog.dismiss();
			conflictDialogBuilder = null;
		}

	}

	/**
	 * 退出时的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key builds the e_2 dialog with ExitClickListener
		// and DismissClickListener; repeats from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			new e_2(this)
					.b("退出").a("退出后，您仍将收到新的消息。").a("确定",
							new ExitClickListener(MainActivity.this))
					.c("取消", new DismissClickListener(MainActivity.this)).a()
					.show();
		}
	
		
		// Returns false for every key, back included, even after the dialog is shown.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras are checked in this order, and only the first match acts: publish, chat
		// notification, index, userinfoupdate, then conflict.
		if ( intent.getBooleanExtra("publish",false) ) {
			viewPager.setCurrentItem(0);
			homeFragment.refreshData();
		} else if ( intent.getBooleanExtra("isChatNotificaiton",false) ) {
			viewPager.setCurrentItem(2);
			// 打开通知发送者的会话
			if ( intent.hasExtra("userId") ) {
				// The chat opens on top of the messages page for the userId that the notification
				// carried.
				startActivity(new Intent(this, ChatActivity.class).putExtra("userId", intent.getStringExtra("userId")));
			}
		} else if ( intent.hasExtra("index") ) {
			final int index = intent.getIntExtra("index", 0);
			viewPager.setCurrentItem(index);
			// A mytimeIndex of 0 leaves the MyTime sub-tab alone. For example, index 1 with
			// mytimeIndex 2 shows page 1 and selects its sub-tab 2.
			int mytimeIndex = intent.getIntExtra("mytimeIndex", 0);
			if ( mytimeIndex != 0 && myTimeFragment != null ) {
				myTimeFragment.selectTab(mytimeIndex);
			}
		} else if ( intent.getBooleanExtra("userinfoupdate", false) ) {
			myAppFragment.refreshUserInfo();
		} else if ( intent.getBooleanExtra("conflict", false) ) {
			MainActivity.showConflictDialog(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
