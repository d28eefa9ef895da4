/*
 * Application-wide setup and shared state. onCreate starts the image loader, a pooled HTTP client,
 * cloud analytics, the location client and the map SDK. It then stops early unless this process's
 * name is found; otherwise it sets appContext and instance, starts the chat SDK, and applies the
 * notification settings and listeners. Static fields hold the login, the location and the region
 * ids that the listeners write. The username and password are cached in memory and written to the
 * default SharedPreferences, and the contact map is loaded lazily.
 */
package com.example.timemarket;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.example.timemarket.db.ContactMapLoader;
import com.example.timemarket.db.DemoDbHelper;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.NetworkUtils;
import com.example.timemarket.utils.NotificationSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * application
 * 
 */
public class MyApplication extends Application
{
	/**
	 * Set in onCreate only when a process name is found; the listeners and the preference helpers
	 * read it, and they get null before that point.
	 */
	public static Context appContext;
	private static MyApplication instance;
	private HttpClient httpClient;
	public static List items = new ArrayList();

	public static String loginName = "";
	public static String loginPassword = "";
	public static String defaultFlag = "1";
	/**
	 * A value of -1 means not found; BaiduLocationListener checks provinceId for it before looking
	 * up the city.
	 */
	public static int provinceId = -1;
	public static int cityId = -1;
	/**
	 * These stay 0 until a location fix arrives, and uploadLocation skips values that low.
	 */
	public static double longitude = 0;
	public static double latitude = 0;

	public static String province;
	public static String city;
	/** The logged-in user's nickname and avatar, for the chat. */
	public static String currentUserNick;
	public static String currentUserAvatar;
	/** The chat name (a user id) of the service account, whose conversation lists first. */
	public static String serviceUserName = "10000";
	/** Users whose chat was unlocked by sharing the app. */
	public static Set<String> chatUserIds = new HashSet<String>();

	/**
	 * Package-private so that BaiduLocationListener can stop it after a fix.
	 */
	LocationClient locationClient;

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";

	public static MyApplication getInstance()
	{
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 */
	public Map getUserCache()
	{
		// Contacts load once, only while a username exists, and stay cached until
		// setUserCache(null).
		if (getUsername() != null && userCache == null)
		{
			ContactMapLoader contactLoader = new ContactMapLoader(appContext);
			userCache = contactLoader.loadContacts();
		}
		return userCache;
	}

	public void setUserCache(Map cache)
	{
		userCache = cache;
	}

	public void logout()
	{
		// cleare for logout
		EMChatManager.getInstance().logout(); // 退出环信账户
		// The chat logout comes first and the database closes next; the password and contact cache
		// are then cleared, so the next user reloads them.
		DemoDbHelper.getInstance(appContext).closeDatabase(); // 关闭DB的连接
		setPassword(null); // 密码清空
		setUserCache(null); // 一定要使用该方法清空
	}

	public HttpClient getHttpClient()
	{
		return httpClient;
	}

	private String getProcessName(int pid)
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		PackageManager pm = getPackageManager();
		// Matches the pid against the running processes. getApplicationInfo throws
		// NameNotFoundException for a process name that is not a package name, so that pid is
		// caught and skipped. In that case, or when nothing matches, the result is null.
		for (RunningAppProcessInfo processInfo : processInfos)
		{
			try
			{
				if (processInfo.pid == pid)
				{
					pm.getApplicationLabel(pm
							.getApplicationInfo(processInfo.processName,
									PackageManager.GET_META_DATA));
					return processInfo.processName;
				}
			} catch (Exception e)
			{
			}

		}
		return null;
	}

	public static void initImageLoader(Context context)
	{
		// Thread priority 3, one cached size per image in memory, disk files named by MD5, and
		// LIFO order, so the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	private HttpClient createHttpClient()
	{
		HttpParams params = new BasicHttpParams();

		// Requests use HTTP/1.1 with ISO-8859-1 as the default content charset and send Expect:
		// 100-continue.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 20 s for connecting and 20 s for each socket read, with an 8 KB socket buffer.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// A thread-safe pooled manager lets the one client serve calls from several threads.
		ClientConnectionManager conManager = new ThreadSafeClientConnManager(
				params, schReg);

		return new DefaultHttpClient(conManager, params);
	}

	private void closeConnections()
	{
		if (httpClient != null && httpClient.getConnectionManager() != null)
		{
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void configureLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	public void startLocation()
	{
		// Starts only when NetworkUtils reports GPS enabled; otherwise it shows a toast and leaves
		// the client stopped.
		if (NetworkUtils.isGpsEnabled(getApplicationContext()))
		{
			locationClient.start();
		} else
		{
			AppUtils.showToast(this, "您的GPS功能不可用，请检查是否已经开启~");
		}
	}

	/** Runs once the user is logged in, from login and from registration. */
	public void onLogin()
	{
		uploadLocation();
	}

	public void uploadLocation()
	{
		// Both coordinates must exceed 0.1, which excludes the 0 defaults left until a fix
		// arrives.
		if (longitude > 0.1 && latitude > 0.1)
		{
			JSONObject params = new JSONObject();
			try
			{
				// The value is scaled to whole 1e-5 degrees and truncated: 116.40739 becomes
				// "11640739".
				params.put("longitude", (int) (longitude * 100000) + "");
				params.put("latitude", (int) (latitude * 100000) + "");

				Log.d("longitude", (int) (longitude * 100000) + "");

			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// The Handler binds to the calling thread, which needs a Looper, while the request
			// runs on a new thread.
			new Thread(new RequestTask(new Handler(), params,
					"setuserlocation")).start();
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		initImageLoader(this.getApplicationContext());

		httpClient = createHttpClient();

		AVOSCloud.initialize(this,
				"YOUR_AVOS_APP_ID",
				"YOUR_AVOS_APP_KEY");
		AVAnalytics.enableCrashReport(this.getApplicationContext(), true);
		locationClient = new LocationClient(this.getApplicationContext()); // 实例化LocationClient类
		locationClient.registerLocationListener(new BaiduLocationListener(this)); // 注册监听函数
		configureLocation();
		// This runs whatever the GPS setting, unlike startLocation.
		locationClient.start();
		SDKInitializer.initialize(this);

		String processName = getProcessName(android.os.Process.myPid());
		// Without a process name, appContext and instance stay null and the chat SDK is never set
		// up in this process.
		if (processName == null || processName.equals(""))
		{
			// no process name found for this pid: skip the chat SDK setup
			return;
		}

		// These must be set before the chat SDK and NotificationSettings below, which read
		// appContext.
		appContext = this;
		instance = this;

		// debug mode gives more SDK logs
		EMChat.getInstance().init(this);
		EMChat.getInstance().setDebugMode(true);
		Log.d("EMChat Demo", "initialize EMChat SDK");

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// Four stored switches decide sound-and-vibrate, sound, vibration and speaker use for chat
		// notifications.
		options.setNotifyBySoundAndVibrate(NotificationSettings.getInstance(appContext)
				.isNotifyEnabled());
		options.setNoticeBySound(NotificationSettings.getInstance(appContext).isSoundEnabled());
		options.setNoticedByVibrate(NotificationSettings.getInstance(appContext).isVibrateEnabled());
		options.setUseSpeaker(NotificationSettings.getInstance(appContext).isSpeakerEnabled());
		options.setOnNotificationClickListener(new ChatNotificationClickListener(
				this));

		/*
		 * Listen for client connection state changes
		 * 获取客户端与服务器的连接状态
		 */
		EMChatManager.getInstance().addConnectionListener(
				new ConnectionStateListener(this));

		options.setNotifyText(new NotificationTextProvider(this));
	}

	/**
	 * A null value means the contacts are not loaded; getUserCache reloads them then.
	 */
	private Map userCache;
	private String password;
	private String username;
	/**
	 * The preference key under which the username is kept.
	 */
	public final String usernameKey = "username";

	public void setUsername(String username)
	{
		// A null username is ignored, and the memory copy changes only if the commit succeeds, so
		// memory and preferences agree.
		if (username != null)
		{
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(appContext);
			if (preferences.edit().putString(usernameKey, username).commit())
			{
				this.username = username;
			}
		}
	}

	public String getUsername()
	{
		if (username == null)
		{
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(appContext);
			// A missing key leaves this null, so the next call reads the preferences again.
			username = preferences.getString(usernameKey, null);
		}
		return username;
	}

	public void setPassword(String password)
	{
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		// Putting null removes the key, so a cleared password reads back as null from memory and
		// from storage.
		if (preferences.edit().putString("pwd", password).commit())
		{
			this.password = password;
		}
	}

	public String getPassword()
	{
		if (password == null)
		{
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(appContext);
			password = preferences.getString("pwd", null);
		}
		return password;
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		closeConnections();
		// a shut-down connection manager serves no more requests: later ones get a new client
		httpClient = createHttpClient();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		// Releases the pooled connections without making a new client.
		closeConnections();
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		switch (level)
		{
		// Only the critical running level clears the app's own image cache; other levels do
		// nothing beyond the default.
		case TRIM_MEMORY_RUNNING_CRITICAL:
			ImageLoader.getInstance(this).trimMemory();
			break;
		}
	}

}
