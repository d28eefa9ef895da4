/*
 * Runs the home list. loadHomeData guards with the refreshing flag and shows the spinner, then
 * refreshHomeData resets to page 1 and starts the product and banner requests on their own
 * threads. handleHomeResponse and handleBannerResponse apply the parsed replies. A reply for page
 * 1 replaces the list, and later pages are appended. The filter choices sit in selections, which
 * FilterPopup also receives, and requestProducts turns them into query fields on every request.
 * Scrolling to the end raises page and requests again. The refreshing flag is the only thing that
 * stops requests from overlapping.
 */
package com.example.timemarket.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.banner.BannerPagerAdapter;
import com.example.timemarket.bean.BannerItem;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.bean.ProductFlags;
import com.example.timemarket.data.RegionData;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.picker.FilterPopup;
import com.example.timemarket.utils.NetworkUtils;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: 在售时间列表(reqHomeProducts, 每页10条, 滑到底加载下一页)、广告(reqBanners)和筛选弹窗。
 * 筛选弹窗关闭时按所选条件从第一页重新加载。
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener,
		PopupWindow.OnDismissListener, AbsListView.OnScrollListener {

	/**
	 * These are the yuan bounds of the four price options. Option i spans PRICE_BOUNDS[i] to
	 * PRICE_BOUNDS[i + 1], and the last option has no upper bound.
	 */
	private static final int[] PRICE_BOUNDS = { 0, 100, 300, 500 };

	/**
	 * onCreateView sets this from the hosting activity. HomeListAdapter reads it to inflate rows
	 * and load images.
	 */
	Context context;
	/** 有请求在途时为true, HomeHandler收到回复后清除 */
	boolean refreshing;
	PullToRefreshBase pullRefreshView;
	View loadingView;
	View errorView;
	private ViewPager bannerPager;
	private FilterPopup filterPopup;
	/** 筛选条件: 0 排序序号, 1 地区名, 2 性别序号, 3 价格序号, 4 技能序号 */
	private Map<Integer, String> selections = new HashMap<Integer, String>();
	private List<Product> products = new ArrayList<Product>();
	private HomeListAdapter adapter;
	/**
	 * The 1-based page of the next product request. Every full reload resets it to 1.
	 */
	private int page = 1;
	/**
	 * True when the last reply held a full page of 10, so reaching the end of the list may fetch
	 * another page.
	 */
	private boolean hasMore;
	private Handler homeHandler = new HomeHandler(this);
	private Handler bannerHandler = new BannerHandler(this);

	/**
	 * The system needs this no-argument constructor to recreate the fragment. onCreateView fills
	 * context in either case.
	 */
	public HomeFragment() {}

	public HomeFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// the hosting activity, also when the system recreated this fragment without it
		context = getActivity();
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		pullRefreshView = (PullToRefreshBase) view.findViewById(R.id.prv_home);
		pullRefreshView.setOnRefreshListener(new HomePullRefreshListener(this));
		// The adapter holds this same products list, so handleHomeResponse changes the list in
		// place and only calls notifyDataSetChanged.
		adapter = new HomeListAdapter(this, products);
		pullRefreshView.getRefreshableView().setAdapter(adapter);
		pullRefreshView.getRefreshableView().setOnScrollListener(this);
		loadingView = view.findViewById(R.id.pb_home);
		errorView = view.findViewById(R.id.layout_home_error);
		errorView.findViewById(R.id.btn_refresh).setOnClickListener(new HomeRetryClickListener(this));
		bannerPager = (ViewPager) view.findViewById(R.id.vp_banner);
		view.findViewById(R.id.ib_filter).setOnClickListener(this);
		// The popup gets the same selections map that requestProducts reads later.
		filterPopup = new FilterPopup(context, selections);
		filterPopup.setOnDismissListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits until now, because loadHomeData needs the views and context that
		// onCreateView set.
		loadHomeData();
	}

	/** 首次进入、重试和筛选后: 显示加载中并从第一页加载; 已有请求在途时不重复发送 */
	void loadHomeData() {
		if (refreshing) {
			return;
		}
		// The flag is set before the request starts, so a second call returns early while this
		// load is in flight, for example a popup dismiss during loading.
		refreshing = true;
		loadingView.setVisibility(View.VISIBLE);
		refreshHomeData();
	}

	/** 重新请求第一页和广告; 下拉刷新经HomeLoadTask直接调用 */
	void refreshHomeData() {
		page = 1;
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestProducts();
			// The banner request runs alongside the product request, and this method does not tie
			// the refreshing flag to its reply.
			new Thread(new RequestTask(bannerHandler, new JSONObject(), "reqBanners")).start();
		} else {
			// Without a network nothing is in flight, so the flag is cleared here; otherwise every
			// later load or retry would be refused.
			refreshing = false;
			pullRefreshView.c();
			loadingView.setVisibility(View.GONE);
			showError(getString(R.string.nouserful_network));
		}
	}

	/** 发布时间后回到首页时刷新 */
	public void refreshData() {
		loadHomeData();
	}

	/** CityList选中的城市(经MainActivity.onActivityResult), 弹窗关闭时生效 */
	public void setCity(String city) {
		filterPopup.selectCity(city);
	}

	private void requestProducts() {
		try {
			JSONObject query = new JSONObject().put("page", page);
			String sort = selections.get(0), area = selections.get(1), sex = selections.get(2),
					price = selections.get(3), skill = selections.get(4);
			if ("0".equals(sort)) {
				// Coordinates are sent as integers in units of 1e-5 degrees, truncated. A latitude
				// of 39.90421 becomes 3990421. Sort option 2 adds no sort field.
				query.put("sort", "distance").put("latitude", (int) (MyApplication.latitude * 1e5))
						.put("longitude", (int) (MyApplication.longitude * 1e5));
			} else if ("1".equals(sort)) {
				query.put("sort", "price");
			}
			if (area != null) {
				// Provinces are scanned in order, and the first city whose name starts with the
				// area label wins; the labelled break leaves both loops. If no city matches,
				// neither province nor city is sent.
				find: for (int p = 0; p < RegionData.cities.length; p++)
					for (int c = 0; c < RegionData.cities[p].length; c++)
						if (RegionData.cities[p][c].startsWith(area)) {
							query.put("province", p).put("city", c);
							break find;
						}
			}
			if (sex != null) {
				// Option "0" sends male, and any other value sends female.
				query.put("sex", sex.equals("0") ? "male" : "female");
			}
			if (price != null) {
				// Price option 0 sends only maxprice 100. Option 1 sends minprice 100 and maxprice
				// 300. Option 3 sends only minprice 500.
				int i = Integer.parseInt(price);
				if (i > 0) query.put("minprice", PRICE_BOUNDS[i]);
				if (i < PRICE_BOUNDS.length - 1) query.put("maxprice", PRICE_BOUNDS[i + 1]);
			}
			if (skill != null) {
				// 技能代码为 (类别+1)*1000+序号, 按类别筛选
				query.put("skill", Integer.parseInt(skill) + 1);
			}
			new Thread(new RequestTask(homeHandler, query, "reqHomeProducts")).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void handleHomeResponse(JSONObject json) throws JSONException {
		// A reply for page 1 replaces the list; a reply for any later page is appended to it.
		if (page == 1) {
			products.clear();
		}
		JSONArray array = json.getJSONArray("products");
		for (int i = 0; i < array.length(); i++) {
			products.add(parseProduct(array.getJSONObject(i)));
		}
		// Fewer than 10 results ends the paging. If the total is an exact multiple of 10, one more
		// request goes out and comes back empty.
		hasMore = json.getInt("count") == 10;
		adapter.notifyDataSetChanged();
		// The error shows only when the whole list is empty, so an empty later page shows nothing.
		if (products.isEmpty()) {
			showError(getString(R.string.home_notfoundcontent));
		}
	}

	/** 字段与MyTimeFragment/UserInterfaceActivity的读法一致; 卖家放在detail里 */
	private Product parseProduct(JSONObject object) throws JSONException {
		Product product = new Product();
		product.setLevel(object.getInt("id"));
		product.setTitle(object.getString("comment"));
		product.setCommentCount(object.getInt("price"));
		product.setViews(object.getInt("topprice"));
		product.setLocation(object.getString("skill"));
		product.setCreatedAt(object.getLong("startTime"));
		product.setUpdatedAt(object.getLong("endTime"));
		int province = object.getInt("province");
		int city = object.getInt("city");
		// The summary is built from the names at the province, city and area indexes, with parea
		// appended to the end. An index outside RegionData throws.
		product.setSummary(RegionData.provinces[province] + RegionData.cities[province][city]
				+ RegionData.areas[province][city][object.getInt("area")] + object.getString("parea"));
		product.setRating(object.getInt("status"));
		product.setCondition(object.getInt("hot"));
		JSONObject user = object.getJSONObject("user");
		ProductDetail seller = new ProductDetail();
		seller.setProductId(user.getInt("id"));
		seller.setName(user.getString("nickname"));
		seller.setThumbnail(user.getString("avatar"));
		seller.setDescription(user.getString("avatarSmall"));
		seller.setImageUrl(user.getString("sex"));
		seller.setCategoryId(user.getInt("age"));
		ProductFlags hidden = new ProductFlags();
		// imagehidden is stored as the enabled flag, which HomeListAdapter checks to decide
		// whether to blur the avatar.
		hidden.setEnabled(user.getBoolean("imagehidden"));
		hidden.setVisible(user.getBoolean("videohidden"));
		seller.setFlags(hidden);
		product.setDetail(seller);
		return product;
	}

	void handleBannerResponse(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray("banners");
		List<BannerItem> banners = new ArrayList<BannerItem>();
		for (int i = 0; i < array.length(); i++) {
			BannerItem item = new BannerItem();
			item.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
			item.setAction(array.getJSONObject(i).getString("action"));
			banners.add(item);
		}
		// Each reply installs a new adapter with the fresh list.
		bannerPager.setAdapter(new BannerPagerAdapter(getChildFragmentManager(), banners));
		bannerPager.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void showError(String text) {
		errorView.setVisibility(View.VISIBLE);
		((TextView) errorView.findViewById(R.id.tv_errorpromption)).setText(text);
	}

	@Override
	public void onClick(View v) {
		filterPopup.toggle(v);
	}

	@Override
	public void onDismiss() {
		// Every dismiss reloads from page 1, whether or not the choices changed. The reload is
		// skipped while another request is in flight.
		loadHomeData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This fires once the last row is visible. The totalItemCount check keeps an empty list
		// from starting a page request.
		if (hasMore && !refreshing && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			refreshing = true;
			// page is raised before the request, so handleHomeResponse appends the reply instead
			// of replacing the list.
			page++;
			requestProducts();
		}
	}
}
