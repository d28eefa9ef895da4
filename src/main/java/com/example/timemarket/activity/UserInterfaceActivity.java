/*
 * Shows a seller's profile and their time listings. onCreate binds views and reads the launching
 * intent's extras, then sends a reqUserPorducts request on a background thread; the RequestTask is
 * given responseHandler. The header is filled from the intent when it carries a sex extra, or
 * later from the server's user object when sex is still null. parseProducts turns the reply into
 * Product objects, one tab each, and setupTabs selects the tab matching the productid extra,
 * scrolls toward it and labels every tab with a date and weekday. The bidded flag is forwarded to
 * UserInfoActivity.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.e_2;

import com.example.timemarket.R;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.data.RegionData;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInterfaceActivity extends Activity {
	
	/**
	 * Holds one tab per entry of products, in the same order, which formatTabLabels relies on when
	 * it reads products.get(i) for tab i.
	 */
	TabHost tabHost;
	private int productId;
	/**
	 * Given to the RequestTask started in requestProducts.
	 */
	private Handler responseHandler = new UserInterfaceResponseHandler(this);
	/**
	 * Stays null until a reply with a non-zero count arrives; parseProducts appends to it rather
	 * than replacing it.
	 */
	List<Product> products;
	ProgressBar progressBar;
	private ImageView headPic;
	/**
	 * Set by fillUserInfo from either source and sent on by seeInfo.
	 */
	boolean videoHidden;
	DecimalFormat priceFormat = new DecimalFormat("##0.00");
	Button bidButton;
	int userId;
	/**
	 * Non-null means the intent already carried user data; showUserBadges checks it for null to
	 * decide whether the server's user object must fill the header instead.
	 */
	String sex = null;
	/**
	 * Set true in parseProducts when any product reports isBidded, and in onActivityResult after a
	 * successful bid; nothing here sets it back to false.
	 */
	private boolean bidded;
	String avatarUrl;
	/**
	 * Each call installs a fresh listener holding this activity and the given buyer list.
	 */
	final void setupGridListener(GridView gridviewBuyers,
			List<ProductDetail> buyers, Product product) {
		//把Buyersgridview委托给监听类当做参数传进去
		gridviewBuyers.setOnItemClickListener(new BuyerListItemClickListener(this, buyers) );
	}
	
	//让当前选中的tab尽量滚动到屏幕中间
	private int calcScrollOffset(int curTab) {
		// The offset is 113 dp times the tab index minus half the display width, clamped at 0.
		// Example: density 2, curTab 3, width 720 px gives 226 × 3 − 360 = 318; curTab 1 gives 226
		// − 360 < 0, so 0.
		int offset = DensityUtil.dip2px(this, 113.0F)
				* curTab - getWindowManager().getDefaultDisplay().getWidth() / 2;
		if(offset <= 0){
			offset = 0;
		}
		return offset;
	}
	
	/**
	 * Runs over every tab label, so products must hold at least as many entries as the widget has
	 * children, or get(i) throws. The current tab gets the selected colour and background; every
	 * other tab has its background cleared.
	 */
	void formatTabLabels(TabWidget tabWidget) {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tabLabel = (RelativeLayout) tabWidget.getChildAt(i);//获得selector布局(tab)
			TextView tvIndicator = (TextView) tabLabel.getChildAt(0);

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			long time = products.get(i).getCreatedAt();
			Date date = new Date(time);
			String result = sdf.format(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives an index
			// 0–6; a Monday yields 2, index 1.
			String s = LabelData.weekDays[dayOfWeek - 1];//把数字转换成汉字
			tvIndicator.setText(result + " " + s);

			tabLabel.setGravity(Gravity.CENTER);
			if (tabHost.getCurrentTab() == i) {
				tvIndicator.setTextColor(getResources().getColor(
						R.color.tab_tvColor_p));
				tvIndicator.setBackgroundResource(R.drawable.tabwidget_bg);
			} else {
				tvIndicator.setTextColor(getResources().getColor(
						R.color.tab_tvColor_n));
				// Resource 0 removes any background left from when this tab was selected.
				tvIndicator.setBackgroundResource(0);
			}
		}
	}

	/**
	 * bindViews must run first because readIntentExtras may call fillUserInfo, which draws into
	 * headPic.
	 */
	private void init() {
		bindViews();
		readIntentExtras();
	}
	/**
	 * 头像用户信息部分.
	 * @param intent 传入过来的intent
	 * @param user 如果上个界面没有extra数据,再去取user不为空的信息
	 */
	private void fillUserInfo(Intent intent, JSONObject user) {
		// Everything sits in one try block, so any failure, such as a missing JSON key, stops the
		// rest of the header setup and only prints the stack trace.
		try {
			//用户信息部分
			String nickname, age;
			boolean imageHidden;
			TextView tvTitleNickname = (TextView) findViewById(R.id.tv_title_nickname);
			TextView tvNickname = (TextView) findViewById(R.id.tv_nickname);
			TextView tvAge = (TextView) findViewById(R.id.tv_age);
			ImageView ivSex = (ImageView) findViewById(R.id.iv_sex);
			ImageView onlyToVipSee = (ImageView) findViewById(R.id.iv_onlytovip);
			if (user == null) {
				nickname = intent.getStringExtra("nickname");
				// Age defaults to 18 when the intent has no age extra.
				age = intent.getIntExtra("age", 18)+"";
				avatarUrl = intent.getStringExtra("url");
				imageHidden = intent.getBooleanExtra("imagehidden", false);
				videoHidden = intent.getBooleanExtra("videohidden", false);
			}else {
				nickname = user.getString("nickname");
				// Age is the difference of calendar years between now and the birthday timestamp,
				// whatever the month and day.
				long birthday = user.getLong("birthday");
				Date date = new Date(birthday);
				SimpleDateFormat format = new SimpleDateFormat("yyyy");
				String birthbyyear = format.format(date);
				int birthbyy = Integer.parseInt(birthbyyear);
				Calendar calendar = Calendar.getInstance();
				int nowyear = calendar.get(Calendar.YEAR);
				age = (nowyear - birthbyy) + "";
				// In the intent branch sex was already set by readIntentExtras; here it comes from
				// the JSON, so it is set before the sex check below either way.
				this.sex = user.getString("sex");
				avatarUrl = user.getString("avatar");
				imageHidden = user.getBoolean("imagehidden");
				videoHidden = user.getBoolean("videohidden");
			}
			
			
			tvTitleNickname.setText(nickname);
			tvNickname.setText(nickname);
			tvAge.setText(age + "");
			// Any value other than "male" takes the female branch, and the heading that replaces
			// the nickname in the title differs only by pronoun.
			if (this.sex.equals("male")) {
				tvTitleNickname.setText("他的时间");
				ivSex.setBackgroundResource(R.drawable.male);
			} else {
				tvTitleNickname.setText("她的时间");
				ivSex.setBackgroundResource(R.drawable.female);
			}
			
			// The viewer's own profile is never treated as image-hidden.
			if (userId == LoginActivity.userId) {
				imageHidden = false;
			}
			// A hidden image viewed by a non-VIP passes 50 instead of 0 as the last displayResized
			// argument; the image is requested as a square of screen width.
			int pixels = 0;
			if ((imageHidden) && !MyAppFragment.isVip) {
				pixels = 50;
			}
			
			com.example.timemarket.image.ImageLoader.getInstance(UserInterfaceActivity.this).displayResized(this.
					headPic, avatarUrl, R.drawable.userinterface_default, DensityUtil.getScreenWidth(this), DensityUtil.getScreenWidth(this), pixels);
			
			//只给会员可见部分的显示
			if ((imageHidden) && !MyAppFragment.isVip) {
				onlyToVipSee.setVisibility(View.VISIBLE);
				ImageView mask = (ImageView) findViewById(R.id.mask);
				mask.setVisibility(View.VISIBLE);
				
				mask.getLayoutParams().width = DensityUtil.getScreenWidth(this);
				mask.getLayoutParams().height = DensityUtil.getScreenWidth(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
			
	/**
	 * Extras default to 0 when absent. The header is filled at once only when a sex extra exists;
	 * otherwise it waits for the server reply.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		userId = intent.getIntExtra("userid", 0);
		productId = intent.getIntExtra("productid", 0);
		sex = intent.getStringExtra("sex");
		if (sex != null) {
			fillUserInfo(intent, null);
		}
					
	}
	//请求用户的商品信息
	private void requestProducts() {
		try {
			// The request carries the seller id and the productid extra; while it runs the tabs
			// are hidden and the progress bar shown.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sellerId", userId);
			jsonObject.put("productid", getIntent().getIntExtra("productid", 0));
			new Thread(new RequestTask(responseHandler, jsonObject,
					"reqUserPorducts")).start();
			tabHost.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Badges are only ever made visible, never hidden, so each one shows exactly when its flag in
	 * the reply is true. Missing keys throw JSONException to the caller.
	 */
	private void showUserBadges(JSONObject json) throws JSONException {
		JSONObject user = json.getJSONObject("user");
		ImageView ivVip = (ImageView) findViewById(R.id.iv_vip);
		ImageView ivVideoAuthVip = (ImageView) findViewById(R.id.iv_video);
		ImageView ivNameAuthVip = (ImageView) findViewById(R.id.iv_realname);
		if(user.getBoolean("vip")){
			ivVip.setVisibility(View.VISIBLE);
		}
		if(user.getBoolean("videoauthen")){
			ivVideoAuthVip.setVisibility(View.VISIBLE);
		}
		if(user.getBoolean("realname")){
			ivNameAuthVip.setVisibility(View.VISIBLE);
		}
		// The server's user object fills the header only if the intent did not.
		if (sex == null) {
			fillUserInfo(null, user);
		}

	}

	private void bindViews() {
		tabHost = (TabHost) findViewById(R.id.th_auctions);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		headPic = (ImageView)findViewById(R.id.iv_headpic);
		// Sets the head picture's height to the screen width.
		headPic.getLayoutParams().height = DensityUtil.getScreenWidth(this);
	}

	private void setupTabs() {
		for (int i = 0; i < products.size(); i++) {
			View indicator = LayoutInflater.from(UserInterfaceActivity.this)
					.inflate(R.layout.userinterface_tab, null);
			// TabHost.setup() is required before addTab when the host is found with findViewById
			// rather than run by a TabActivity.
			tabHost.setup();
			// Each tab's content comes from TabContentFactory given the tab index i.
			TabSpec tab = tabHost.newTabSpec("tab" + i)
					.setContent(new TabContentFactory(UserInterfaceActivity.this, UserInterfaceActivity.this, i))
					.setIndicator(indicator);
			tabHost.addTab(tab);
		}

		final HorizontalScrollView hsv = (HorizontalScrollView) tabHost
				.findViewById(R.id.hsv);
		int productId = getIntent().getIntExtra("productid", 0);
		// The selected tab is the last product whose level, filled from the reply's id, equals the
		// productid extra; with no match tab 0 stays selected.
		int curTab = 0;
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).getLevel() == productId) {
				curTab = i;
			}
		}
		tabHost.setCurrentTab(curTab);

		int scrollTo = calcScrollOffset(curTab);
		/*
		 * 延迟滚动,等TabHost布局完成
		 */
		new Handler().postDelayed(new ScrollToPositionTask(UserInterfaceActivity.this, hsv, scrollTo), 1000);
		// Labels are formatted after setCurrentTab so the highlight lands on the selected tab.
		formatTabLabels(tabHost.getTabWidget());
		tabHost.setOnTabChangedListener(new TabChangeListener(UserInterfaceActivity.this));
	}

	/**
	 * Badges and the header are handled before products, so the header is filled before the tabs
	 * are built.
	 */
	protected void handleUserResponse(JSONObject json) throws JSONException {
		showUserBadges(json);
		parseProducts(json);
	}

	protected void parseProducts(JSONObject json) throws JSONException {
		// A count of 0 skips parsing and tab setup entirely.
		int count = json.getJSONObject("user").getInt("count");
		if (count != 0) {
			if (products == null) {
				products = new ArrayList<Product>();
			}
			JSONArray jsonArray = json.getJSONObject("user").getJSONArray(
					"products");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Product product = new Product();
								
				Boolean isBidded = jsonObject.getBoolean("isBidded");
				if(isBidded){
					this.bidded = true;
				}
				// Setter names differ from the JSON keys: id goes to level, price to commentCount,
				// startTime to createdAt, endTime to updatedAt, status to rating, hot to condition
				// and topprice to views.
				product.setNegotiable(isBidded);
				product.setLevel(jsonObject.getInt("id"));
				product.setTitle(jsonObject.getString("comment"));
				product.setCommentCount(jsonObject.getInt("price"));
				product.setLocation(AppUtils.formatSkillNames(jsonObject.getString("skill")));
				product.setCreatedAt(jsonObject.getLong("startTime"));
				product.setUpdatedAt(jsonObject.getLong("endTime"));
				
				int province = jsonObject.getInt("province");
				int city = jsonObject.getInt("city");
				int area = jsonObject.getInt("area");
				// province, city and area are nested indices into RegionData's arrays; the text is
				// their three names joined, then the parea string. An out-of-range index throws.
				String areaName = RegionData.provinces[province] + RegionData.cities[province][city]+RegionData.areas[province][city][area];
				product.setSummary(areaName + jsonObject.getString("parea"));
				product.setRating(jsonObject.getInt("status"));
				product.setCondition(jsonObject.getInt("hot"));
				product.setViews(jsonObject.getInt("topprice"));
				
				JSONArray buyersJson = jsonObject.getJSONArray("buyers");
				List<ProductDetail> buyers = new ArrayList<ProductDetail>();
				for (int j = 0; j < buyersJson.length(); j++) {
					JSONObject buyerJson = buyersJson.getJSONObject(j);
					ProductDetail detail = new ProductDetail();
					detail.setProductId(buyerJson.getInt("userid"));
					detail.setName(buyerJson.getString("nickname"));
					// Backslashes in the small avatar path become forward slashes.
					detail.setDescription(buyerJson.getString("avatarSmall").replace("\\", "/"));
					detail.setStock(buyerJson.getInt("biddingPrice"));
					detail.setCreateTime(buyerJson.getLong("creationTime"));
					int status = buyerJson.getInt("status");
					detail.setSold(status);
					// A buyer with status 1, 4 or 5 becomes the product's extra detail; when
					// several match, the last one in the array wins.
					if(status == 1 || status == 5 || status == 4){
						product.setExtraDetail(detail);
					}
					buyers.add(detail);
				}
				product.setImages(buyers);
				products.add(product);
			}

			// Tabs are built only after the whole array is parsed.
			setupTabs();
		}
	}
	
	/**
	 * Has the single View parameter that android:onClick handlers require.
	 */
	public void finish(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts as a completed bid; other results change nothing.
		if(resultCode == RESULT_OK){
			bidded = true;
			//刷新界面，显示为已经竞拍，禁用竞拍按钮 (a page the system rebuilt meanwhile shows it from its reload)
			if (bidButton != null) {
				bidButton.setText("你已竞拍该时间");
				bidButton.setTextColor(getResources().getColor(R.color.publish_select_p));
				bidButton.setEnabled(false);
			}
			new e_2(this).a("竞拍成功")
					.a("我知道了", new CloseDialogClickListener(this)).a().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinterface);
		init();
		requestProducts();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	/**
	 * Sends the seller, the selected product, the avatar, videoHidden and the bidded flag; any of
	 * these not yet filled go out with their current default values.
	 */
	public void seeInfo(View v){
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("productid", productId);
		intent.putExtra("url", avatarUrl);
		intent.putExtra("videohidden", videoHidden);
		intent.putExtra("isBidded", bidded);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
