/*
 * Shows the user's time listings in two tabs: the left tab lists time the user sells, the right
 * tab lists time the user bid on. loadSelling and loadBidding each send a request through
 * RequestTask on a new thread and show a spinner; when offline they show an error panel with a
 * reload button instead. Replies go to a MyTimeResponseHandler. parseResponse routes each reply to
 * parseSellingList or parseBiddingList, depending on whether it carries a sellingList. Each parser
 * refills sellList or biddingList with Product objects, sorts the list, sets a new adapter and
 * posts a reminder task. scheduleExpiryReminders and scheduleWinReminders turn those lists into
 * local pushes, scheduled every half hour before a start time through ReminderScheduler.
 * onCreateView binds every view, the tabs and the refresh listeners, so it must run before the
 * other methods.
 */
package com.example.timemarket.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.activity.PublishMytimeActivity;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.bidding.BiddingAdapter;
import com.example.timemarket.bidding.SellTimeAdapter;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.data.RegionData;
import com.example.timemarket.reminder.ReminderScheduler;
import com.example.timemarket.utils.ListSorter;
import com.example.timemarket.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyTimeFragment extends Fragment implements View.OnClickListener {

	private ImageButton biddingButton;
	
	private LinearLayout biddingErrorLayout;//竞价错误提示区域
	private LinearLayout sellErrorLayout; //出售错误提示区域

	ListView biddingListView;//竞价列表
	ListView sellListView; //卖出时间列表

	/**
	 * Filled for each parsed item; each Product gets its own copy of it.
	 */
	int[] selectedArea = new int[3];

	ProgressBar biddingProgressBar , sellProgressBar;
	TabHost tabHost;
	private TabWidget tabWidget;
	private RelativeLayout rlTabLayout1, rlTabLayout2;
	SwipeRefreshLayout biddingSwipeRefreshLayout , sellSwipeRefreshLayout;

	/**
	 * Both lists are null until the first reply of their kind with a non-zero count; after that,
	 * each such reply clears and refills the same list.
	 */
	List biddingList;
	List sellList;
	/**
	 * Replaced by getActivity() in onCreateView, so every method that runs after that uses the
	 * host activity; openPublish casts it to Activity.
	 */
	Context context;

	/**
	 * Receives the replies to both loadSelling and loadBidding.
	 */
	private Handler handler = new MyTimeResponseHandler(this); 

	/**
	 * Formats the start and end times written into reminder messages, to the minute.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
	
	public MyTimeFragment() {}
	
	public MyTimeFragment(Context context) {
		this.context = context;
	}


	private void prepare() {
	}
	
	
	/**
	 * The request thread starts before the views are switched, so the spinner and progress bar
	 * show while it runs. The list and any earlier error panel stay hidden until parseBiddingList
	 * shows the list again for a non-empty reply.
	 */
	final void loadBidding() {	
		if(NetworkUtils.isNetworkAvailable(context)){
			try {
	      		JSONObject object = new JSONObject();
		      	new Thread(new RequestTask(handler, object, "reqTimeAuction")).start();
		      	
	      		biddingListView.setVisibility(View.GONE);
	      		biddingErrorLayout.setVisibility(View.GONE);
	      		if (!biddingSwipeRefreshLayout.isRefreshing()) {
	      			biddingSwipeRefreshLayout.setRefreshing(true);
				}
	      		biddingProgressBar.setVisibility(View.VISIBLE);
		    }catch(Exception e) {
		    	e.printStackTrace();
		    	AppUtils.showToast(context, "请求数据失败");
	      }
		}else{
			//设置无网络错误提示View
			biddingListView.setVisibility(View.GONE);
			biddingProgressBar.setVisibility(View.GONE);
			biddingErrorLayout.setVisibility(View.VISIBLE);			
			// An earlier empty reply may have hidden the reload button, so it is shown again here
			// and bound to MyTimeRightReloadClickListener.
			Button reloadBtn=(Button) biddingErrorLayout.findViewById(R.id.btn_refresh);
			if(!reloadBtn.isShown()){
				reloadBtn.setVisibility(View.VISIBLE);//显示重新加载按钮
			}			
			reloadBtn.setOnClickListener(new MyTimeRightReloadClickListener(this));

			TextView errormsgTV=(TextView) biddingErrorLayout.findViewById(R.id.tv_errorpromption);
			errormsgTV.setText(getString(R.string.nouserful_network));//显示网络提示
		}		
	}	

	/**
	 * Reads sellList, so it must run after parseSellingList has filled it; a null list fails
	 * inside the try and the error is only printed.
	 */
	final void scheduleExpiryReminders() {
		try {
			// 预约过期提醒
			for (int i = 0; i < sellList.size(); i++) {
				Product bean = (Product) sellList.get(i);
				int productId = bean.getLevel();
				int state = bean.getRating();
				int bidderCount = bean.getCondition();
				long starttime = bean.getCreatedAt();
				long endtime = bean.getUpdatedAt();
				// Only items still on sale (state 0) with bidders (condition comes from the "hot"
				// field) get reminders to choose a winner.
				if (state == 0 && bidderCount != 0) {
					Date mystarttime = new Date(starttime);
					Date myendtime = new Date(endtime);
					String starttimestring = format.format(mystarttime);
					String endtimestring = format.format(myendtime);
					JSONObject reminderMsg = new JSONObject();
					reminderMsg.put("message", "您好，您发布的" + starttimestring
							+ "至" + endtimestring + "即将过期" +
							",请尽快选择中标人");
					long now = new Date().getTime();
					// 起始时间前四小时开始, 每半小时提醒一次
					long remaining = starttime - (14400000L + now);
					long current = now + remaining;
					// If the start has already passed, integer division rounds toward zero. At 20
					// minutes past it gives 0, so one reminder is scheduled at the start time
					// itself. At 70 minutes past the first time lands after the start and nothing
					// is scheduled.
					if (remaining < 0) {
						current = starttime - ((starttime - now) / 1800000L) * 1800000L;
					}
					// Each time is 30 minutes (1800000 ms) after the previous one, up to and
					// including the start, and each is scheduled under the product id.
					while (current <= starttime) {
						ReminderScheduler.scheduleNativePush(context, reminderMsg, productId, current);
						current += 1800000L;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads biddingList. parseBiddingList gives every item a seller detail, so getDetail() is set.
	 * Only JSONException is caught here; other exceptions reach the caller.
	 */
	final void scheduleWinReminders() {
		try {
			// 预约本地提醒
			for (int i = 0; i < biddingList.size(); i++) {
				Product bean = (Product) biddingList.get(i);
				int bidStatus = bean.getStatus();
				long starttime = bean.getCreatedAt();
				long endtime = bean.getUpdatedAt();
				String name = bean.getDetail().getName();
				long now = new Date().getTime();
				// Only won bids (status 1) whose start is still ahead get reminders, so the
				// past-start case of scheduleExpiryReminders cannot occur here.
				if (bidStatus == 1 && now < starttime) {
					Date mystarttime = new Date(starttime);
					Date myendtime = new Date(endtime);
					String starttimestring = format.format(mystarttime);
					String endtimestring = format.format(myendtime);
					JSONObject reminderMsg = new JSONObject();
					reminderMsg.put("message", "您好，您中标的" + starttimestring + "至" + endtimestring + 
							"即将到来,请准时赴约," + name + "等着您呢");
					// 起始时间前两小时提醒
					long remaining = starttime - (7200000L + now);
					long current = now + remaining;
					if (remaining < 0) {
						current = starttime - ((starttime - now) / 1800000L) * 1800000L;
					}
					while (current <= starttime) {
						// Uses type 20 with the product id; the safety and end reminders below use
						// types 21 and 22 with the same id.
						ReminderScheduler.scheduleTypedPush(context, reminderMsg, current, 20, bean.getLevel());
						current += 1800000L;
					}
					// 开始半小时后的安全提醒
					reminderMsg.put("message", "您好，请注意赴约期间的人身、财物安全，有任何危险请即拨打110");
					ReminderScheduler.scheduleSafetyPush(context, reminderMsg, starttime + 1800000L, 21, bean.getLevel());
					// 结束时间提醒
					reminderMsg.put("message", "您好，您与" + name + "的会面已经结束，请即完成支付确认流程。");
					ReminderScheduler.scheduleEndPush(context, reminderMsg, endtime, 22, bean.getLevel());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts sellList in place, then wraps it in a new adapter that replaces the old one on every
	 * reply. setItemsCanFocus(true) lets focusable views inside rows take focus.
	 */
	private void setSellAdapter() {
		ListSorter.sortByTimeDescending(sellList);
		sellListView.setAdapter(new SellTimeAdapter(context, sellList));
		sellListView.setItemsCanFocus(true);
	}

	/**
	 * Sorts biddingList in place, then sets a new adapter on every reply.
	 */
	private void setBiddingAdapter() {
		ListSorter.sortByTimeDescendingAlt(biddingList);
		biddingListView.setAdapter(new BiddingAdapter(getActivity(), biddingList));			
	}

	/**
	 * Casts the tab widget's children 0 and 1 to RelativeLayout and the first child of each to
	 * TextView, so it must follow both addTab calls. The left tab starts in the selected colour,
	 * which matches the tab host's first tab.
	 */
	private void setupTabs() {
		rlTabLayout1 = (RelativeLayout) tabWidget.getChildAt(0);
		rlTabLayout2 = (RelativeLayout) tabWidget.getChildAt(1);
		TextView tab1;
		TextView tab2;
		tab1=(TextView) rlTabLayout1.getChildAt(0);
		tab2=(TextView) rlTabLayout2.getChildAt(0);
		
		rlTabLayout1.setOnClickListener(new MyTimeLeftTabClickListener(this,tab1,tab2));
		rlTabLayout2.setOnClickListener(new MyTimeRightTabClickListener(this,tab1,tab2));
		
		tab1.setTextColor(getResources().getColor(R.color.mytime_tab_left_p));//设置文本颜色为选中状态
		tab2.setTextColor(getResources().getColor(R.color.mytime_tab_left_n));
	}


	/**
	 * By this point context is the host activity, so the cast used for the transition holds.
	 */
	private void openPublish() {
		Intent intent=new Intent(context, PublishMytimeActivity.class);
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	
	/**
	 * Same flow as loadBidding, but for the selling tab. Offline, the reload button is bound to
	 * MyTimeLeftReloadClickListener.
	 */
	public void loadSelling() {
		if(NetworkUtils.isNetworkAvailable(context)){
			try {
	      		JSONObject object = new JSONObject();
		      	new Thread(new RequestTask(handler, object, "reqTimeSelling")).start();
	      		sellListView.setVisibility(View.GONE);
	      		sellErrorLayout.setVisibility(View.GONE);
	      		if (!sellSwipeRefreshLayout.isRefreshing()) {
	      			sellSwipeRefreshLayout.setRefreshing(true);
				}
	      		sellProgressBar.setVisibility(View.VISIBLE);
		    }catch(Exception e) {
		    	e.printStackTrace();
		    	AppUtils.showToast(context, "请求数据失败");
	      }
		}else{
			//设置无网络错误提示View
			sellListView.setVisibility(View.GONE);
			sellProgressBar.setVisibility(View.GONE);
			sellErrorLayout.setVisibility(View.VISIBLE);			
			Button reloadBtn=(Button) sellErrorLayout.findViewById(R.id.btn_refresh);
			if(!reloadBtn.isShown()){
				reloadBtn.setVisibility(View.VISIBLE);//显示重新加载按钮
			}			
			reloadBtn.setOnClickListener(new MyTimeLeftReloadClickListener(this));

			TextView errormsgTV=(TextView) sellErrorLayout.findViewById(R.id.tv_errorpromption);
			errormsgTV.setText(getString(R.string.nouserful_network));//显示网络提示
		}
	}
	
	/**
	 * 1 picks the left (selling) tab and any other value picks the right one. performClick runs
	 * the tab's click listener as a tap would.
	 */
	public void selectTab(int i) {
		if (i == 1) {
			// 左边
			rlTabLayout1.performClick();
		} else {
			// 右边
			rlTabLayout2.performClick();
		}
	}


	/**
	 * A reply whose sellingList is missing or JSON null counts as a bidding reply, so a selling
	 * reply must carry that key to reach parseSellingList.
	 */
	protected void parseResponse(JSONObject jsonObject) throws JSONException {
		boolean isBiddingReply = jsonObject.isNull("sellingList"); 
		if (isBiddingReply) {
			parseBiddingList(jsonObject);
		} else {
			parseSellingList(jsonObject);
		}
	}
	
	/**
	 * A non-zero count rebuilds the list from the reply. A zero count leaves any existing items on
	 * screen, and the empty message appears only if no earlier selling reply had items.
	 */
	protected void parseSellingList(JSONObject jsonObject) throws JSONException {
		int count = jsonObject.getInt("count");// 获取总记录数
		if (count != 0) {
			if (!sellListView.isShown()) {
				sellListView.setVisibility(View.VISIBLE);
				sellErrorLayout.setVisibility(View.GONE);
			}
			
			// Each reply replaces the items, also when two loads were under way at once.
			if (sellList == null) {
				sellList = new ArrayList<Product>();
			}
			sellList.clear();
			
			JSONArray jsonArray = jsonObject.getJSONArray("sellingList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				Product bean = new Product();//包装的时间
				bean.setLevel(object.getInt("id"));//包装的时间id
				bean.setTitle(object.getString("comment"));
				bean.setViews(object.getInt("topprice"));
				bean.setCommentCount(object.getInt("price"));//时间价格
				bean.setLocation(object.getString("skill"));//时间技能描述
				bean.setCreatedAt(object.getLong("startTime"));//时间开始时间
				bean.setUpdatedAt(object.getLong("endTime"));//时间结束时间
				// Joins the region names at indices province, city and area with the parea text.
				// For example, province 2, city 0, area 1 gives provinces[2] + cities[2][0] +
				// areas[2][0][1] + parea. An index outside RegionData's tables throws
				// ArrayIndexOutOfBoundsException, which this method does not catch.
				bean.setSummary(RegionData.provinces[object.getInt("province")] +
						RegionData.cities[object.getInt("province")][object
								.getInt("city")]
						+ RegionData.areas[object.getInt("province")][object
								.getInt("city")][object.getInt("area")] + object
							.getString("parea"));
				selectedArea[0] = object.getInt("province");
				selectedArea[1] = object.getInt("city");
				selectedArea[2] = object.getInt("area");
				bean.setDimensions(selectedArea.clone());
				bean.setRemark(object.getString("parea"));
				bean.setRating(object.getInt("status"));
				
				bean.setCondition(object.getInt("hot"));
				
				// Optional dispute fields are copied only when present and not JSON null.
				if (!object.isNull("buyerreject")&&object.getString("buyerreject") != null) {
					Log.d("MyTimeActivity", "buyerreject:" + object.getString("buyerreject"));
					bean.setCity(object.getString("buyerreject"));
				}
				if (!object.isNull("buyerrejecttime")) {
					bean.setTimestamp(object.getLong("buyerrejecttime"));//买家拒绝时间
				}
				if (!object.isNull("sellercomplaint") && object.getString("sellercomplaint") != null) {
					bean.setDistrict(object.getString("sellercomplaint"));//卖家投诉
				}
				if (!object.isNull("platformresult") && object.getString("platformresult") != null) {
					bean.setStreet(object.getString("platformresult"));				//平台调解结果
				}
				// 出价的买家列表
				JSONArray biddingArray = jsonArray.getJSONObject(i).getJSONArray("buyers");
				List detailList = new ArrayList();
				for (int j = 0; j < biddingArray.length(); j++) {
					JSONObject contact = biddingArray.getJSONObject(j);
					ProductDetail detail = new ProductDetail();
					detail.setProductId(contact.getInt("userid"));					
					detail.setName(contact.getString("nickname"));
					// Backslashes in avatar paths become forward slashes.
					detail.setDescription(contact.getString("avatarSmall").replace("\\", "/"));
					detail.setThumbnail(contact.getString("avatar").replace("\\", "/"));
					detail.setImageUrl(contact.getString("sex"));
					detail.setStock(contact.getInt("biddingPrice"));					
					detail.setCreateTime(contact.getLong("creationTime"));					
					// The buyer status is taken modulo 60, so 61 becomes 1 and 125 becomes 5.
					int status = contact.getInt("status") % 60;
					detail.setSold(status);
					// 判断是否存在选中的
					if (status == 1 || status == 5 || status == 4) {
						Log.d("MyTimeActivity", detail.getName());
						// 已经选中的作为最后的对象
						bean.setExtraDetail(detail);
					}
					detailList.add(detail);
				}
				bean.setImages(detailList);

				sellList.add(bean);
			}
			
			setSellAdapter();

			// The Handler binds to the calling thread's looper, so ExpiryReminderTask runs after
			// the current message is handled, by which time sellList is already sorted.
			new Handler().post(new ExpiryReminderTask(this));// 关闭刷新动作
		} else {
			if (sellList==null) {
				if (!sellErrorLayout.isShown()) {//没有内容，显示'未出售时间'
					sellListView.setVisibility(View.GONE);
					sellErrorLayout.setVisibility(View.VISIBLE);
				}
				
				// The no-content text is set only when the reload button is shown, and the button
				// is hidden in the same step.
				Button reloadBtn=(Button) sellErrorLayout.findViewById(R.id.btn_refresh);
				if(reloadBtn.isShown()){
					reloadBtn.setVisibility(View.GONE);//隐藏重新加载按钮
					TextView errormsgTV=(TextView) sellErrorLayout.findViewById(R.id.tv_errorpromption);
					errormsgTV.setText(getString(R.string.sell_notfoundcontent));//显示无数据提示
				}				
			}
		}
	}
	
	/**
	 * Items come from shoppingList. Each holds the bid's own fields plus a nested product, whose
	 * seller sits under user.
	 */
	protected void parseBiddingList(JSONObject jsonObject) throws JSONException {
		int count = jsonObject.getInt("count");// 获取总记录数
		if (count != 0) {
			if (!biddingListView.isShown()) {
				biddingListView.setVisibility(View.VISIBLE);
				biddingErrorLayout.setVisibility(View.GONE);
			}
			
			if (biddingList == null) {
				biddingList = new ArrayList<Product>();
			}
			biddingList.clear();
		
			JSONArray jsonArray = jsonObject.getJSONArray("shoppingList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// 自身产品信息
				JSONObject productObject = object.getJSONObject("product");
				Product bean = new Product();
				// category holds the bid id and level holds the product id; scheduleWinReminders
				// uses level as the reminder id.
				bean.setCategory(object.getInt("biddingid"));//抢单id
				bean.setLevel(productObject.getInt("id"));
				bean.setTitle(productObject.getString("comment"));
				bean.setCommentCount(productObject.getInt("price"));
				bean.setLocation(productObject.getString("skill"));
				bean.setCreatedAt(productObject.getLong("startTime"));
				bean.setUpdatedAt(productObject.getLong("endTime"));
				bean.setSummary(RegionData.provinces[productObject.getInt("province")] +
						RegionData.cities[productObject.getInt("province")][productObject
								.getInt("city")]
						+ RegionData.areas[productObject.getInt("province")][productObject
								.getInt("city")][productObject.getInt("area")] + productObject
							.getString("parea"));
				bean.setCondition(productObject.getInt("hot"));
				if (!object.isNull("buyerreject")&&object.getString("buyerreject") != null) {
					bean.setCity(object.getString("buyerreject"));
				}

				if (!object.isNull("sellercomplaint") && object.getString("sellercomplaint") != null) {
					bean.setDistrict(object.getString("sellercomplaint"));//卖家投诉
				}
				if (!object.isNull("platformresult") && object.getString("platformresult") != null) {
					bean.setStreet(object.getString("platformresult"));				//平台调解结果
				}
				JSONObject seller = productObject.getJSONObject("user");
				ProductDetail detail = new ProductDetail();
				detail.setProductId(seller.getInt("id"));
				detail.setName(seller.getString("nickname"));					
				detail.setDescription(seller.getString("avatarSmall").replace("\\", "/"));
				// Every item gets this seller detail, which scheduleWinReminders reads for the
				// name.
				bean.setDetail(detail);				
				bean.setRating(productObject.getInt("status"));
				// chosen is optional; when present, that buyer becomes the extra detail.
				if (!object.isNull("chosen")) {
					// 选中的买家
					JSONObject chosenObject = object.getJSONObject("chosen");
					ProductDetail chosen = new ProductDetail();
					chosen.setStock(chosenObject.getInt("biddingPrice"));
					chosen.setProductId(chosenObject.getInt("userid"));
					chosen.setName(chosenObject.getString("nickname"));
					chosen.setDescription(chosenObject.getString("avatar").replace("\\", "/"));
					bean.setExtraDetail(chosen);
				}
				// 出价
				bean.setStatus(object.getInt("status"));
				bean.setSales(object.getInt("myprice"));
				
				biddingList.add(bean);
			}
			
			setBiddingAdapter();

			// Posted the same way as the selling reminders, so WinReminderTask runs after this
			// reply is handled and biddingList is sorted.
			new Handler().post(new WinReminderTask(this));// 关闭刷新动作
		} else {
			if (biddingList==null) {
				if (!biddingErrorLayout.isShown()) {
					biddingListView.setVisibility(View.GONE);
					biddingErrorLayout.setVisibility(View.VISIBLE);
				}
				
				// As for selling: the no-content text replaces the message only while the reload
				// button is shown.
				Button reloadBtn=(Button) biddingErrorLayout.findViewById(R.id.btn_refresh);
				if(reloadBtn.isShown()){
					reloadBtn.setVisibility(View.GONE);//隐藏重新加载按钮
					TextView errormsgTV=(TextView) biddingErrorLayout.findViewById(R.id.tv_errorpromption);
					errormsgTV.setText(getString(R.string.bidding_notfoundcontent));//显示无数据提示
				}				
			}
		}
	}	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// prepare does nothing, and only the selling list is requested when the fragment starts.
		prepare();

		loadSelling();
	}
	
	
	@Override
	public void onClick(View view) {
		// Only the publish button is handled; other ids fall through.
		switch (view.getId()) {
		case R.id.ib_bidding:
			openPublish();
			break;			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.mytime, container, false);
		tabHost = (TabHost) view.findViewById(R.id.th_mytime);
		sellErrorLayout = (LinearLayout) view.findViewById(R.id.layout_sell_error);
		biddingErrorLayout = (LinearLayout) view.findViewById(R.id.layout_bidding_error);
		sellListView = (ListView) view.findViewById(R.id.lv_selltimes);
		biddingListView = (ListView) view.findViewById(R.id.lv_biddingtimes);
		sellProgressBar = (ProgressBar) view.findViewById(R.id.pb_sell);
		biddingProgressBar = (ProgressBar) view.findViewById(R.id.pb_bidding);
		biddingButton = (ImageButton) view.findViewById(R.id.ib_bidding);
		biddingButton.setOnClickListener(this);
		// The hosting activity, also when the system recreated this fragment through the
		// no-argument constructor.
		context = getActivity();
		View tab1 = LayoutInflater.from(context).inflate(R.layout.mytime_tab_left, null);
		View tab2 = LayoutInflater.from(context).inflate(R.layout.mytime_tab_right, null);
		// setup() is required before addTab for a TabHost found in a layout.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab1).setContent(R.id.mytime_tc_item1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab2).setContent(R.id.mytime_tc_item2));
		// 获取标签视图
		tabWidget = tabHost.getTabWidget();
		// setupTabs reads the tab widget's children, so it must follow both addTab calls.
		setupTabs();
		FrameLayout content = tabHost.getTabContentView();
		// The tab content's first child is the selling tab's refresh layout and the second is the
		// bidding tab's, in the order the tabs were added.
		sellSwipeRefreshLayout = (SwipeRefreshLayout) content.getChildAt(0);
		sellSwipeRefreshLayout.setOnRefreshListener(new MyTimeLeftRefreshListener(this));
		sellSwipeRefreshLayout.setColorScheme(android.R.color.white,
        		android.R.color.white, android.R.color.white, android.R.color.white);
		sellListView.setOnScrollListener(new MyTimeLeftScrollListener(this));
		biddingSwipeRefreshLayout = (SwipeRefreshLayout) content.getChildAt(1);
		biddingSwipeRefreshLayout.setOnRefreshListener(new MyTimeRightRefreshListener(this));
		biddingSwipeRefreshLayout.setColorScheme(android.R.color.white,
        		android.R.color.white, android.R.color.white, android.R.color.white);
		biddingListView.setOnScrollListener(new MyTimeRightScrollListener(this));
		return view;
	}
	
}
