/*
 * Shows another user's profile and lets the viewer play their video, open a chat or, when opened
 * with the "from" extra set to 1, pick them as an auction winner. onCreate runs findViews, then
 * readIntent (ids, mode and blur settings from extras), then a background RequestTask; the same
 * userProductsHandler also serves the later video-status request, and onUserLoaded tells the two
 * replies apart by whether a "user" object is present. State shared across steps includes
 * videoHidden (set in bindUser, read in handleVideoStatus), cachedVideoPath (shared by
 * showCachedCover and downloadVideo) and isBidded, which gates chat. Winner confirmation posts
 * affirmWinner through affirmWinnerHandler, and onWinnerAffirmed closes the screen with result
 * code 33.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.bidding.UpdateImageAdapter;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.utils.FileUtils;
import com.example.timemarket.utils.ZodiacUtil;
import com.example.timemarket.views.FlowLayout;
import com.example.timemarket.views.MyVideoView;
import com.example.timemarket.views.RoundProgressBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.yanzi.ui.HorizontalListView;

public class UserInfoActivity extends Activity {
	/**
	 * Looked up lazily in playVideo, so it stays null until a video is first played.
	 */
	MyVideoView videoView;
	private ImageButton messageButton;
	private ImageButton playButton;
	private HorizontalListView photoWall;
	private TextView nicknameView;
	private ImageView coverView;
	/**
	 * Made visible only while downloadVideo is fetching a file that is not cached yet.
	 */
	RoundProgressBar downloadProgress;
	ProgressBar loadingBar;
	/**
	 * Profile owner's id from the "userid" extra, 0 when absent; compared with
	 * LoginActivity.userId and with the logged-in username to detect the viewer's own profile.
	 */
	int userId;
	int productId;
	/**
	 * Copied from the profile JSON in bindUser; handleVideoStatus reads it, so bindUser must run
	 * before the video-status reply is handled.
	 */
	private boolean videoHidden;
	/**
	 * True lets chat() open the chat directly; set from the intent and also forced true in
	 * bidder-selection mode when the profile is not the viewer's own.
	 */
	private boolean isBidded;
	/**
	 * Either 0 or 50, fixed in readIntent; reused for the cover image and the cached video
	 * preview.
	 */
	int blurRadius;
	/**
	 * Avatar URL from the intent; shown as the cover and passed on to ChatActivity as "avatar".
	 */
	String url;
	/**
	 * Medium-size photo URLs fed to the photo wall adapter; kept index-aligned with photoUrls
	 * because both are appended in the same loop.
	 */
	private List photoThumbs;
	// -----------拍卖结果-------------
	private int proStatus;

	/**
	 * Read from the intent only in bidder-selection mode while bidding is still open; null
	 * otherwise, so selectWinner falls back to the male title.
	 */
	String sex;
	List photoUrls;
	String nickname;
	/**
	 * Mode from the "from" extra; 1 enables the price and winner-selection bar, and 0 is the only
	 * value for which hidden photos are blurred.
	 */
	int from;
	/**
	 * Computed once from the first video URL seen and reused after that, so showCachedCover and
	 * downloadVideo agree on one file.
	 */
	String cachedVideoPath;
	DecimalFormat nf = new DecimalFormat("##0.00");
	private Handler userProductsHandler = new UserProductsResponseHandler(
			this);

	private Handler affirmWinnerHandler = new AffirmWinnerResponseHandler(
			this);

	/**
	 * findViews has to run first because readIntent writes to coverView and messageButton.
	 */
	private void init() {
		findViews();
		readIntent();
	}

	/**
	 * The click listener is attached only for unblurred photos, so blurred thumbnails cannot be
	 * opened.
	 */
	private void setupPhotoWall(int blurRadius) {
		Log.d("UserInterfaceActivity2", "height:" + photoWall.getHeight());
		// Thumbnails are sized to 119dp converted to pixels for the current screen density.
		UpdateImageAdapter adapter = new UpdateImageAdapter(this, photoThumbs,
				DensityUtil.dip2px(this, 119), blurRadius);
		photoWall.setAdapter(adapter);
		photoWall.setSelection(1);
		if (blurRadius == 0)
			photoWall.setOnItemClickListener(new UserInfoPhotoClickListener(this));
	}

	/**
	 * Cycles through four backgrounds by label index; for example index 5 gives 5 % 4 = 1 and so
	 * label_bg2. A negative index leaves a negative remainder that matches no case, so the
	 * background is left unchanged.
	 */
	private void setLabelBackground(int index, View view) {
		switch (index % 4) {
		case 0:
			view.setBackgroundResource(R.drawable.label_bg1);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.label_bg2);
			break;
		case 2:
			view.setBackgroundResource(R.drawable.label_bg3);
			break;
		case 3:
			view.setBackgroundResource(R.drawable.label_bg4);
			break;
		}
	}

	/**
	 * Does nothing if the file is missing; callers reach it only through downloadVideo, either
	 * with the cached file or after a download.
	 */
	void playVideo(File video) {
		if (video.exists()) {
			if (videoView == null) {
				videoView = (MyVideoView) findViewById(R.id.video);
			}
			String videoPath = video.getAbsolutePath();
			// The file name must have at least three hyphen-separated fields with a numeric third
			// one; for "/a-b-720-c.mp4" the split yields "720". Values below 1000 force the view
			// to a square of screen width.
			String size = videoPath.substring(videoPath.lastIndexOf("/"))
					.split("-")[2];
			if (Integer.parseInt(size) < 1000) {
				videoView.setVideoSize(DensityUtil.getScreenWidth(this),
						DensityUtil.getScreenWidth(this));
			}
			videoView.setVideoPath(videoPath);
			videoView.requestFocus();
			// Seeking to 50 ms before start means playback begins just past the very first frame.
			videoView.seekTo(50);
			videoView.setOnCompletionListener(new AudioCompletionListener(this));
			FrameLayout fl_video = (FrameLayout) findViewById(R.id.fl_video);
			fl_video.setOnClickListener(new AudioToggleClickListener(this));
			videoView.setVisibility(View.VISIBLE);
			// The fully transparent background lets the video show through once the cover image is
			// hidden.
			videoView.setBackgroundColor(Color.argb(0, 0, 0, 0));
			coverView.setVisibility(View.GONE);
			videoView.start();
		}
	}

	/**
	 * Replaces the cover with a preview taken from an already cached video, using the same blur;
	 * with no cached file the avatar stays.
	 */
	private void showCachedCover(String url) {
		if (TextUtils.isEmpty(cachedVideoPath)) {
			// The cache name is the last URL segment, e.g. ".../v/abc.mp4" becomes "<video
			// dir>/abc.mp4".
			cachedVideoPath = AppUtils.getVideoDirectory() + "/"
					+ url.substring(url.lastIndexOf("/") + 1);
		}
		File cachedVideoFile = new File(cachedVideoPath);
		if (cachedVideoFile.exists()) {
			String previewPath = FileUtils.getFileUri(this, cachedVideoPath);
			ImageLoader
					.getInstance(this)
					.display(coverView, previewPath,
							R.drawable.userinterface_default, blurRadius);
		}
	}

	/**
	 * Reads the launch extras and sets up the cover, blur and, in bidder-selection mode, the
	 * bottom action bar.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		ViewGroup.LayoutParams lp = null;
		lp = ((FrameLayout) findViewById(R.id.fl_video)).getLayoutParams();
		// Changing the existing layout params makes the video frame as tall as the screen is wide,
		// i.e. square.
		lp.height = DensityUtil.getScreenWidth(this);
		userId = intent.getIntExtra("userid", 0);
		productId = intent.getIntExtra("productid", 0);
		isBidded = intent.getBooleanExtra("isBidded", false);
		from = intent.getIntExtra("from", 0);
		boolean hideVideo = intent.getBooleanExtra("videohidden", false);
		// The requested hiding holds only for another user's profile outside bidder-selection
		// mode; VIP viewers never get it, as the next line enforces.
		hideVideo = userId != LoginActivity.userId && from != 1 ? hideVideo
				: false;
		hideVideo = MyAppFragment.isVip ? false : hideVideo;
		url = getIntent().getStringExtra("url");
		blurRadius = 0;
		if (hideVideo)
			blurRadius = 50;
		ImageLoader.getInstance(this).display(coverView, url,
				R.drawable.userinterface_default, blurRadius);
		if (from == 1) {
			TextView tv_price = (TextView) findViewById(R.id.tv_price);
			Button mButton = (Button) findViewById(R.id.btn_selectbidwinner);
			RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
			// A product id of 0 means no auction context, so only the message button is disabled
			// and the bottom bar stays hidden.
			if (productId != 0) {
				int price = intent.getIntExtra("price", 0);

				// The price is shown as a whole number followed by the currency unit.
				tv_price.setText(String.valueOf(price) + "元");
				proStatus = intent.getIntExtra("proStatus", 0);
				// The "startTime" extra is compared with the current time in milliseconds; once it
				// has passed, selection is disabled just as for a non-zero status.
				long expiryTime = intent.getLongExtra("startTime", 0);
				if (proStatus != 0 || expiryTime < new Date().getTime()) {// 该
																			// 拍卖
																			// 已
																			// 拍卖
																			// 结束
																			// 或者
																			// 拍卖
																			// 还
																			// 未
																			// 拍卖
																			// 结束
																			// 但
																			// 是
																			// 已
																			// 经
																			// 过
																			// 去
																			// 了
																			// 的
																			// 选
																			// 拍
																			// 卖
																			// 的
																			// 有
																			// 效
																			// 期
					mButton.setText("不可选");
					mButton.setEnabled(false);
				} else {
					sex = intent.getStringExtra("sex");
					if ("male".equals(sex)) {
						mButton.setText("选他为中标者");
					} else {
						mButton.setText("选她为中标者");
					}

				}
				// The logged-in username is compared with the profile id as a string, so a user
				// viewing their own listing cannot message themselves.
				if (MyApplication.getInstance().getUsername()
						.equals(new StringBuilder().append(userId).toString()))
					messageButton.setEnabled(false);
				else
					// 选择了那些参拍者，所以可以冲他们聊天
					isBidded = true;
				// The bottom bar holding the price and the winner button appears only when a
				// product id is present.
				rl_bottom.setVisibility(View.VISIBLE);
			} else
				messageButton.setEnabled(false);
		}
	}

	/**
	 * Plays the cached copy if one exists; otherwise starts a background download whose progress
	 * and completion go to FileTransferCallback.
	 */
	void downloadVideo(String url) {
		if (TextUtils.isEmpty(cachedVideoPath)) {
			cachedVideoPath = AppUtils.getVideoDirectory() + "/"
					+ url.substring(url.lastIndexOf("/") + 1);
		}
		File cachedVideoFile = new File(cachedVideoPath);
		if (cachedVideoFile.exists()) {
			playVideo(new File(cachedVideoPath));
		} else {
			downloadProgress.setVisibility(View.VISIBLE);
			// The downloader is built with the chat SDK's storage URL taken from EMChatConfig.
			HttpFileManager downloader = new HttpFileManager(this,
					EMChatConfig.getInstance().getStorageUrl());
			FileTransferCallback callback = new FileTransferCallback(this);
			new Thread(new FileDownloadTask(this, downloader, url, callback))
					.start();
		}
	}

	/**
	 * Both ids go out as integers; the reply goes to userProductsHandler and the loading spinner
	 * is shown right after the thread starts.
	 */
	private void requestUserProducts() {
		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("sellerId", userId);
			requestJson.put("productid", productId);
			new Thread(new RequestTask(userProductsHandler, requestJson,
					"reqUserPorducts")).start();
			loadingBar.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the id as a string to the same handler as the profile request; its reply has no "user"
	 * object, which is how onUserLoaded routes it to handleVideoStatus.
	 */
	private void requestVideoStatus() {
		try {
			JSONObject uidJson = new JSONObject();
			uidJson.put("userid", new StringBuilder().append(userId).toString());
			new Thread(new RequestTask(userProductsHandler, uidJson,
					"get_resentVideo_status")).start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the request is reported to the user with a toast.
			AppUtils.showToast(this, "请求数据过程有异常");
		}
	}

	/**
	 * Each verification badge is switched to its "yes" image only when its flag is true; false
	 * leaves the default layout image. A missing key throws JSONException.
	 */
	private void bindUser(JSONObject json) throws JSONException {
		JSONObject userJson = json.getJSONObject("user");

		nickname = userJson.getString("nickname");
		nicknameView.setText(nickname);
		ImageView iv_vip = (ImageView) findViewById(R.id.iv_vip);
		ImageView iv_video = (ImageView) findViewById(R.id.iv_video);
		ImageView iv_realname = (ImageView) findViewById(R.id.iv_realname);
		if (userJson.getBoolean("vip")) {
			iv_vip.setBackgroundResource(R.drawable.userinfo_vip_yes);
		}
		if (userJson.getBoolean("videoauthen")) {
			iv_video.setBackgroundResource(R.drawable.userinfo_video_yes);
		}
		if (userJson.getBoolean("realname")) {
			iv_realname.setBackgroundResource(R.drawable.userinfo_realname_yes);
		}
		videoHidden = userJson.getBoolean("videohidden");
	}

	private void findViews() {
		messageButton = (ImageButton) findViewById(R.id.ib_message);
		playButton = (ImageButton) findViewById(R.id.ib_play);
		photoWall = (HorizontalListView) findViewById(R.id.hlv_photowall);
		nicknameView = (TextView) findViewById(R.id.tv_title_nickname);
		coverView = (ImageView) findViewById(R.id.iv_default);
		downloadProgress = (RoundProgressBar) findViewById(R.id.pb_download);
		loadingBar = (ProgressBar) findViewById(R.id.pb);
		// Messaging stays off until onUserLoaded confirms the profile is not the viewer's own.
		messageButton.setEnabled(false);
	}

	private void handleVideoStatus(JSONObject json) throws JSONException {
		int status = json.getInt("status");
		// Only statuses from 4 up to 7 reveal the video section; any other value leaves it hidden
		// and attaches no listeners.
		if (status >= 4 && status < 8) {
			((ViewGroup) findViewById(R.id.vg_video))
					.setVisibility(View.VISIBLE);
			String url = json.getString("url");
			ImageButton vipButton = (ImageButton) findViewById(R.id.ib_vip);
			// A hidden video shows the VIP button instead of play for non-VIP viewers; both
			// buttons get listeners with the same URL whichever one is visible.
			if (videoHidden && !MyAppFragment.isVip) {
				playButton.setVisibility(View.GONE);
				vipButton.setVisibility(View.VISIBLE);
			} else {
				playButton.setVisibility(View.VISIBLE);
				vipButton.setVisibility(View.GONE);
			}

			playButton.setOnClickListener(new PlayVideoClickListener(this, url));
			vipButton.setOnClickListener(new VipCheckClickListener(this, url));
			showCachedCover(url);
		}
	}

	/**
	 * This activity is finished after starting the chat, so going back does not return to the
	 * profile.
	 */
	private void openChat() {
		Intent chatIntent = new Intent(this, ChatActivity.class);
		chatIntent.putExtra("userId", String.valueOf(userId));
		chatIntent.putExtra("nickname", nickname);
		chatIntent.putExtra("avatar", url);
		startActivity(chatIntent);
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * Unlike requestUserProducts, both ids are sent as strings; the reply goes to
	 * affirmWinnerHandler.
	 */
	final void requestAffirmWinner() {
		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("buyerid", userId + "");
			requestJson.put("productid", productId + "");
			(new Thread(new RequestTask(affirmWinnerHandler, requestJson,
					"affirmWinner"))).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void scheduleMeetingReminders() {
		// Posting to a new Handler runs AppointmentReminderTask later on the current thread's
		// looper, not inline.
		new Handler().post(new AppointmentReminderTask(this));
	}

	/**
	 * A reply without "user" is the video status; a profile reply binds the user first, so
	 * videoHidden is set before the status request goes out.
	 */
	protected void onUserLoaded(JSONObject json) throws JSONException {
		if (json.isNull("user")) {
			handleVideoStatus(json);
		} else {
			bindUser(json);
			bindProfile(json);
			requestVideoStatus();
			// This can enable the message button again after readIntent disabled it in
			// bidder-selection mode, as long as the profile is not the viewer's own.
			if (MyApplication.getInstance().getUsername() != null
					&& !MyApplication
							.getInstance()
							.getUsername()
							.equals(new StringBuilder().append(userId)
									.toString()))
				messageButton.setEnabled(true);
		}
	}

	/**
	 * Fills every profile field from the "user" object; any missing key or bad value throws
	 * JSONException and leaves the fields after it unbound.
	 */
	protected void bindProfile(JSONObject json) throws JSONException {
		TextView tv_age = (TextView) findViewById(R.id.tv_age);
		TextView tv_constellation = (TextView) findViewById(R.id.tv_constellation);
		TextView tv_signature = (TextView) findViewById(R.id.tv_signature);
		TextView tv_profession = (TextView) findViewById(R.id.tv_profession);
		TextView tv_height = (TextView) findViewById(R.id.tv_height);
		TextView tv_weight2 = (TextView) findViewById(R.id.tv_weight2);
		TextView tv_stature = (TextView) findViewById(R.id.tv_stature);
		TextView tv_homeCity = (TextView) findViewById(R.id.tv_homeCity);
		TextView tv_hobby = (TextView) findViewById(R.id.tv_hobby);
		RatingBar ratingBar = (RatingBar) findViewById(R.id.play_ratingbar);
		FlowLayout layout = (FlowLayout) findViewById(R.id.personal_label);
		TextView tv_eat = (TextView) findViewById(R.id.tv_eat);
		TextView tv_eat_acceptable = (TextView) findViewById(R.id.tv_eat_acceptable);
		TextView tv_drink_index = (TextView) findViewById(R.id.tv_drink_index);
		TextView tv_place_to_go = (TextView) findViewById(R.id.tv_place_to_go);
		TextView tv_drink = (TextView) findViewById(R.id.tv_drink);
		TextView tv_drink_acceptable = (TextView) findViewById(R.id.tv_drink_acceptable);
		TextView tv_music = (TextView) findViewById(R.id.tv_music);
		TextView tv_style = (TextView) findViewById(R.id.tv_style);
		TextView tv_songs = (TextView) findViewById(R.id.tv_songs);
		TextView tv_singers = (TextView) findViewById(R.id.tv_singers);
		TextView tv_movies = (TextView) findViewById(R.id.tv_movies);
		TextView tv_moviestar = (TextView) findViewById(R.id.tv_moviestar);
		JSONObject userJson = json.getJSONObject("user");
		long birthday = userJson.getLong("birthday");
		Date birthDate = new Date(birthday);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String birth = sdf.format(birthDate);
		String[] array = birth.split("-");
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// The age uses years only: birth year subtracted from the current year, with the month and
		// day not considered.
		String ageString = String.valueOf(year - Integer.parseInt(array[0]));
		tv_age.setText(new StringBuilder().append(ageString).toString());
		// Month and day come from the formatted "yyyy-MM-dd" parts, so "1995-03-21" passes 3 and
		// 21.
		String constellation = ZodiacUtil.getConstellation(
				Integer.parseInt(array[1]), Integer.parseInt(array[2]));
		nicknameView.setText(userJson.getString("nickname"));
		tv_constellation.setText(constellation);
		tv_signature.setText(userJson.getString("signature"));
		tv_profession.setText(userJson.getString("job"));
		String height = userJson.getString("height");
		String weight = userJson.getString("weight");
		// A value of "0" means not set, so the field keeps its layout default instead of showing
		// "0cm" or "0kg".
		if (!height.equals("0"))
			tv_height.setText(new StringBuilder().append(
					String.valueOf(height)).append("cm").toString());
		if (!weight.equals("0"))
			tv_weight2.setText(new StringBuilder().append(
					String.valueOf(weight)).append("kg").toString());
		tv_stature.setText(userJson.getString("figure"));
		tv_homeCity.setText(userJson.getString("homeCity"));
		tv_hobby.setText(userJson.getString("hobby"));
		ratingBar.setRating(userJson.getInt("playscores"));
		String selfLabel = userJson.getString("selflabel");
		if (!selfLabel.isEmpty()) {
			// Labels are comma-separated integer indices into LabelData.labels. A non-numeric
			// or out-of-range entry throws, and the rest of the profile stays unbound.
			String[] selfLabels = selfLabel.split(",");
			for (int i = 0; i < selfLabels.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_unselect, null, false);
				TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
				tv_label.setText(LabelData.labels[Integer.valueOf(
						selfLabels[i]).intValue()]);
				setLabelBackground(Integer.valueOf(selfLabels[i]).intValue(),
						tv_label);
				// Each label fills the row width with 6dp right and top margins.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int dipToPx = DensityUtil.dip2px(this, 6);
				lp.rightMargin = DensityUtil.dip2px(this, 6);
				lp.topMargin = dipToPx;
				layout.addView(view, lp);
			}
		}

		// Tab entries are separated by '÷'; the number of '#' prefixes selects the field
		String eatTab = userJson.getString("eattab");
		// The '#' count is taken over the whole entry, while substring strips that many leading
		// characters, so "##rice" gives count 2 and adds "rice " to the acceptable list. Counts
		// other than 1 or 2 are ignored.
		String eat = "";
		String eat_acceptable = "";
		if (!eatTab.equals("")) {
			StringBuilder eatBuilder = new StringBuilder();
			StringBuilder eatAcceptableBuilder = new StringBuilder();
			String[] eatItems = eatTab.split("÷");
			for (int k = 0; k < eatItems.length; k++) {
				int count = 0;
				char[] charArray = eatItems[k].toCharArray();
				for (int m = 0; m < charArray.length; m++) {
					if (charArray[m] == '#')
						count++;
				}
				switch (count) {
				case 1:
					eat = eatBuilder.append(eatItems[k].substring(1)).append(" ")
							.toString();
					break;
				case 2:
					eat_acceptable = eatAcceptableBuilder.append(eatItems[k].substring(2))
							.append(" ").toString();
				}
			}
		}
		// Same format with four fields: one '#' for places to go, two for drinks, three for drink
		// index and four for acceptable drinks; e.g. "###5" adds "5 " to drink index.
		String drinkTab = userJson.getString("drinktab");
		String drink = "";
		String drink_acceptable = "";
		String drink_index = "";
		String place_to_go = "";
		if (!drinkTab.equals("")) {
			StringBuilder placeToGoBuilder = new StringBuilder();
			StringBuilder drinkBuilder = new StringBuilder();
			StringBuilder drinkIndexBuilder = new StringBuilder();
			StringBuilder drinkAcceptableBuilder = new StringBuilder();
			String[] drinkItems = drinkTab.split("÷");
			for (int l = 0; l < drinkItems.length; l++) {
				int count = 0;
				char[] charArray = drinkItems[l].toCharArray();
				for (int m = 0; m < charArray.length; m++) {
					if (charArray[m] == '#')
						count++;
				}
				switch (count) {
				case 1:
					place_to_go = placeToGoBuilder.append(drinkItems[l].substring(1)).append(" ")
							.toString();
					break;
				case 2:
					drink = drinkBuilder.append(drinkItems[l].substring(2)).append(" ")
							.toString();
					break;
				case 3:
					drink_index = drinkIndexBuilder.append(drinkItems[l].substring(3)).append(" ")
							.toString();
					break;
				case 4:
					drink_acceptable = drinkAcceptableBuilder.append(drinkItems[l].substring(4))
							.append(" ").toString();
				}
			}
		}
		// One to four '#' select music, style, songs and singers; every value keeps a trailing
		// space after its last item.
		String singTab = userJson.getString("singtab");
		String music = "";
		String style = "";
		String songs = "";
		String singers = "";
		if (!singTab.equals("")) {
			StringBuilder musicBuilder = new StringBuilder();
			StringBuilder styleBuilder = new StringBuilder();
			StringBuilder songsBuilder = new StringBuilder();
			StringBuilder singersBuilder = new StringBuilder();
			String[] singItems = singTab.split("÷");
			for (int i = 0; i < singItems.length; i++) {
				int count = 0;
				char[] charArray = singItems[i].toCharArray();
				for (int m = 0; m < charArray.length; m++) {
					if (charArray[m] == '#')
						count++;
				}
				switch (count) {
				case 1:
					music = musicBuilder.append(singItems[i].substring(1)).append(" ")
							.toString();
					break;
				case 2:
					style = styleBuilder.append(singItems[i].substring(2)).append(" ")
							.toString();
					break;
				case 3:
					songs = songsBuilder.append(singItems[i].substring(3)).append(" ")
							.toString();
					break;
				case 4:
					singers = singersBuilder.append(singItems[i].substring(4)).append(" ")
							.toString();
				}
			}
		}
		// One '#' adds to movies and two to movie stars; other counts are dropped.
		String movieTab = userJson.getString("movietab");
		String movies = "";
		String moviestar = "";
		if (!movieTab.equals("")) {
			StringBuilder moviesBuilder = new StringBuilder();
			StringBuilder movieStarBuilder = new StringBuilder();
			String[] movieItems = movieTab.split("÷");
			for (int i = 0; i < movieItems.length; i++) {
				int count = 0;
				char[] charArray = movieItems[i].toCharArray();
				for (int m = 0; m < charArray.length; m++) {
					if (charArray[m] == '#')
						count++;
				}
				switch (count) {
				case 1:
					movies = moviesBuilder.append(movieItems[i].substring(1)).append(" ")
							.toString();
					break;
				case 2:
					moviestar = movieStarBuilder.append(movieItems[i].substring(2)).append(" ")
							.toString();
				}
			}
		}
		// Fields whose tab string was empty get an empty string, which clears any layout text.
		tv_eat.setText(eat);
		tv_eat_acceptable.setText(eat_acceptable);
		tv_drink_index.setText(drink_index);
		tv_place_to_go.setText(place_to_go);
		tv_drink.setText(drink);
		tv_drink_acceptable.setText(drink_acceptable);
		tv_music.setText(music);
		tv_style.setText(style);
		tv_songs.setText(songs);
		tv_singers.setText(singers);
		tv_movies.setText(movies);
		tv_moviestar.setText(moviestar);

		boolean imageHidden = userJson.getBoolean("imagehidden");
		int imageBlurRadius = 0;
		// Photos are blurred only for non-VIP viewers looking at someone else's profile when
		// "from" is 0.
		if (imageHidden && !MyAppFragment.isVip
				&& userId != LoginActivity.userId && from == 0) {
			imageBlurRadius = 25;
		}
		// Both lists are created once and then only appended to, so each call adds its photos
		// after any already there.
		if (photoThumbs == null)
			photoThumbs = new ArrayList();
		if (photoUrls == null) {
			photoUrls = new ArrayList<String>();
		}
		JSONArray photos = userJson.getJSONArray("photoes");
		for (int i = 0; i < photos.length(); i++) {
			JSONObject photo = (JSONObject) photos.get(i);
			String url = photo.getString("imageUrl");
			String urlMedium = photo.getString("urlMedium");
			// Backslashes in the returned paths become forward slashes before use.
			url = url.replace("\\", "/");
			urlMedium = urlMedium.replace("\\", "/");
			photoThumbs.add(urlMedium);
			photoUrls.add(url);
		}
		// With no photos the wall is hidden and no adapter is set.
		if (photoThumbs.size() == 0) {
			photoWall.setVisibility(View.GONE);
		} else
			setupPhotoWall(imageBlurRadius);
	}

	/**
	 * The reply body is not read; this is reached once the winner has been confirmed.
	 */
	protected void onWinnerAffirmed(JSONObject json) {
		scheduleMeetingReminders();
		// Result code 33 signals the launching screen that a winner was chosen.
		setResult(33, new Intent());
		finish();
	}

	/**
	 * Chat opens without asking if the user is marked as bidded, is a VIP, or was unlocked earlier
	 * through sharing; otherwise a dialog offers VIP or sharing.
	 */
	public void chat(View v) {
		if (isBidded || MyAppFragment.isVip) {
			openChat();
		} else if (MyApplication.chatUserIds.contains(new StringBuilder()
				.append(userId).toString()))
			openChat();
		else
			new IphoneDialogBuilder(this)
					.setTitle("温馨提示")
					.setMessage("您必须先竞拍该用户的时间才能向其发起聊天，或者开通VIP、或者分享本软件后免费开放一个聊天对象。")
					.setPositiveButton("开通VIP", new VipOpenClickListener(this))
					.setNegativeButton("分享软件",
							new ShareSoftwareClickListener(this)).create()
					.show();
	}

	public void finish(View v) {
		finish();
	}

	/**
	 * A successful result for request code 8 adds this user to the unlocked chat list and opens
	 * the chat straight away.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 8) {
				AppUtils.showToast(UserInfoActivity.this, "分享成功，您可以与该用户聊天啦！");
				MyApplication.chatUserIds.add(String.valueOf(userId));
				openChat();
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// The content view must be set before init, since findViews and readIntent look up views
		// in this layout.
		super.onCreate(arg0);
		this.setContentView(R.layout.userinfo);
		init();
		requestUserProducts();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	/**
	 * The title uses the female form only when sex is exactly "female"; confirming goes through
	 * ConfirmWinnerClickListener.
	 */
	public void selectWinner(View v) {
		String title = "选他为中标者";
		if (sex != null) {
			if ("female".equals(sex)) {
				title = "选她为中标者";
			}
		}
		IphoneDialogBuilder mDialog = new IphoneDialogBuilder(this);
		mDialog.setTitle(title).setMessage("提示：确定后不可修改，请谨慎选择中标者")
				.setPositiveButton("确定选择", new ConfirmWinnerClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this))
				.create().show();
	}

}
