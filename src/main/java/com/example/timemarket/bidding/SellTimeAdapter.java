/*
 * Binds each Product in a shared raw list to a row of the seller's time-sale list, choosing texts,
 * icons, visibilities and buttons from the product's state code and the current time. getView
 * resets every toggled view to a default before the state branch runs, because rows are recycled.
 * The delete icon's listener sends a request whose reply handler reads this adapter's
 * package-visible context and lists, removes its row from lists and calls notifyDataSetChanged.
 * The adapter must be built on a thread with a Looper, because its Handler fields are created with
 * it.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.Product;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.TimeUtils;
import com.example.timemarket.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SellTimeAdapter extends BaseAdapter {
	/**
	 * getView casts every element to Product. The delete reply handler finds entries with indexOf
	 * and removes them, so the list must be modifiable.
	 */
	@SuppressWarnings("rawtypes")
	List lists;
	/**
	 * Used for inflating rows, reading resources and showing toasts from the reply handlers.
	 */
	Context context;
	/**
	 * "#.#" keeps at most one decimal digit: 25.5 prints as 25.5 and 85.0 prints as 85.
	 */
	DecimalFormat priceFormat=new DecimalFormat("#.#");

	@SuppressWarnings("rawtypes")
	public SellTimeAdapter(Context context, List lists)
	{
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return this.lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a row is removed.
		return position;
	}

	/**
	 * Shared by all rows. The first row with one to four bidders copies the grid's current
	 * layout-params height into gridHeight, and after that this flag stays false.
	 */
	private boolean isFirstLayout = true;
	/**
	 * Full bidder-grid height in pixels. It stays 0 until it is captured from layout params or set
	 * to the 209dp fallback.
	 */
	private int gridHeight;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An element that is not a Product makes this cast throw ClassCastException.
		final Product product = (Product) lists.get(position);
		SellTimeViewHolder buyTimeViewHolder = null;
		// findViewById lookups run only for a freshly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			buyTimeViewHolder = new SellTimeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
				R.layout.lv_selltime_item, parent,false);
			buyTimeViewHolder.dateView = (TextView) convertView
				.findViewById(R.id.tv_date);
			buyTimeViewHolder.remindTimeView = (TextView) convertView
				.findViewById(R.id.tv_remindTime);
			buyTimeViewHolder.statusView = (TextView) convertView
				.findViewById(R.id.tv_status);
			buyTimeViewHolder.deleteIcon = (ImageView) convertView
				.findViewById(R.id.iv_delete);
			buyTimeViewHolder.remindButton = (Button) convertView
				.findViewById(R.id.btn_remind);
			buyTimeViewHolder.agreeButton = (Button) convertView
				.findViewById(R.id.btn_agree);
			buyTimeViewHolder.complaintButton = (Button) convertView
				.findViewById(R.id.btn_complaint);

			buyTimeViewHolder.timeRangeView = (TextView) convertView
				.findViewById(R.id.tv_time);
			buyTimeViewHolder.priceView = (TextView) convertView
				.findViewById(R.id.tv_price);
			buyTimeViewHolder.totalTimeView = (TextView) convertView
				.findViewById(R.id.tv_totaltime);
			buyTimeViewHolder.summaryView = (TextView) convertView
				.findViewById(R.id.tv_skill1);
			buyTimeViewHolder.locationView = (TextView) convertView
				.findViewById(R.id.tv_skill2);
			buyTimeViewHolder.titleView = (TextView) convertView
				.findViewById(R.id.tv_title);
			buyTimeViewHolder.bidderCountView = (TextView) convertView
				.findViewById(R.id.tv_biddingcount);
			buyTimeViewHolder.highestPriceView = (TextView) convertView
				.findViewById(R.id.tv_highestprice);
			buyTimeViewHolder.bidderGrid = (GridView) convertView
				.findViewById(R.id.gv_selltime_bidder);
			buyTimeViewHolder.resultLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_result);
			buyTimeViewHolder.resultIcon = (ImageView) convertView
				.findViewById(R.id.iv_bidding_result);
			buyTimeViewHolder.resultView = (TextView) convertView
				.findViewById(R.id.tv_selling_result);
			buyTimeViewHolder.isolationView = convertView
				.findViewById(R.id.isolation);
			buyTimeViewHolder.remindTime2View = (TextView) convertView
				.findViewById(R.id.tv_remindTime2);
			buyTimeViewHolder.reasonView = (TextView) convertView
				.findViewById(R.id.tv_reason);
			buyTimeViewHolder.sellerComplaintView = (TextView) convertView
				.findViewById(R.id.tv_sellercomplaint);

			convertView.setTag(buyTimeViewHolder);
		} else {
			buyTimeViewHolder = (SellTimeViewHolder) convertView.getTag();
		}
				
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

		// Below, createTime is compared as the slot's start and finishTime as its end.
		long createTime=product.getCreatedAt();
		long finishTime=product.getUpdatedAt();
		
		Date d = new Date(createTime);
		String date = dateFormat.format(d);

		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index of 0 to 6; a
		// Monday gives 2, which becomes weekDays[1].
		String weekday = LabelData.weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
		buyTimeViewHolder.dateView.setText(date + " " + weekday);

		dateFormat = new SimpleDateFormat("HH:mm");
		// From here on, d is the start time that the countdown calls receive; only state 5
		// replaces it.
		d = new Date(createTime);
		Date d2 = new Date(finishTime);		

		// Only the HH:mm strings are passed, so the dates of start and end play no part in the
		// hour count.
		String hours=AppUtils.calculateHoursBetween(dateFormat.format(d), dateFormat.format(d2));
		buyTimeViewHolder.priceView.setText(product.getCommentCount()+"");
		buyTimeViewHolder.totalTimeView.setText("元/"+ hours + "小时");
		// Only the end time is changed: "00:00" becomes "24:00", so a slot ending at midnight
		// reads "22:00-24:00".
		buyTimeViewHolder.timeRangeView.setText(dateFormat.format(d) + "-"
			+ dateFormat.format(d2).replace("00:", "24:"));
		buyTimeViewHolder.summaryView.setText(product
			.getSummary());
		buyTimeViewHolder.locationView.setText(AppUtils.formatSkillNames(product
			.getLocation()));
		buyTimeViewHolder.titleView.setText(product.getTitle());
		buyTimeViewHolder.bidderCountView.setText(product.getCondition()
			+ "人竞拍");
		buyTimeViewHolder.highestPriceView.setText("(目前最高价" + product.getViews()
			+ "元)");
		// A recycled row keeps whatever the previous product set, so every view a branch may
		// change is reset here. Each branch then changes only what differs, and a state outside 0,
		// 1, 2, 5, 6, 7 and 8 shows just these defaults.
		buyTimeViewHolder.remindTimeView.setVisibility(View.VISIBLE);
		buyTimeViewHolder.statusView.setVisibility(View.VISIBLE);
		buyTimeViewHolder.deleteIcon.setVisibility(View.VISIBLE);
		buyTimeViewHolder.agreeButton.setVisibility(View.GONE);
		buyTimeViewHolder.complaintButton.setVisibility(View.GONE);
		buyTimeViewHolder.remindButton.setVisibility(View.GONE);
		buyTimeViewHolder.resultLayout.setVisibility(View.VISIBLE);
		buyTimeViewHolder.resultIcon.setVisibility(View.VISIBLE);
		buyTimeViewHolder.resultView.setVisibility(View.VISIBLE);
		buyTimeViewHolder.remindTime2View.setVisibility(View.GONE);
		buyTimeViewHolder.reasonView.setVisibility(View.GONE);
		buyTimeViewHolder.sellerComplaintView.setVisibility(View.GONE);
		
		buyTimeViewHolder.resultIcon.setImageResource(R.drawable.horn_other);
		buyTimeViewHolder.resultView.setTextColor(context.getResources()
				.getColor(R.color.filter_tv_selected));
		
		// Read once, so that every comparison in this bind uses the same instant.
		final long current=(new Date()).getTime();
		int state=product.getRating();
		List userlist=product.getImages();
		if(state==0)
		{
			// While the state is still 0 and the start has passed, a submitself request for
			// getLevel() is sent. It is sent again on each bind that meets this condition, and its
			// reply only surfaces errors.
			if(createTime<current)
			{
				this.submitRequest(product.getLevel());
			}
			try {
				// With no bidders, the countdown to the start is shown, and the result text
				// depends on whether the start has passed.
				if(userlist.size()==0)
				{
					buyTimeViewHolder.remindTimeView.setVisibility(View.VISIBLE);
					TimeUtils.setCountdownText(d, 1, "拍卖失败",
						buyTimeViewHolder.remindTimeView,buyTimeViewHolder.deleteIcon);
					if(createTime<current)
					{
						buyTimeViewHolder.resultView.setText("泪奔！无人竞拍。。。");
					}
					else
					{
						buyTimeViewHolder.resultView.setText("耐心等等，竞拍者正快马加鞭赶来！");
					}
				
					buyTimeViewHolder.statusView.setVisibility(View.GONE);
					buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
				}
				else
				{
				
						TimeUtils.setCountdownText(d, 1, "交易关闭",
							buyTimeViewHolder.remindTimeView,buyTimeViewHolder.deleteIcon);
						buyTimeViewHolder.resultView.setText("快点选定中标人吧，花儿都谢啦~");
						buyTimeViewHolder.statusView.setVisibility(View.GONE);
						buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
					
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		else if(state==1)
		{
			// State 1 has three windows: before the start, from the start to the finish inclusive,
			// and after the finish.
			if(current<createTime)
			{
				TimeUtils.setCountdownText(d, 1, "交易进行中",
					buyTimeViewHolder.remindTimeView,buyTimeViewHolder.deleteIcon);
				buyTimeViewHolder.resultView.setText("您已选定中标人，记得准时赴约哦~");
				buyTimeViewHolder.statusView.setVisibility(View.GONE);
				buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
			}
			else if(current>=createTime&&current<=finishTime)
			{
				buyTimeViewHolder.statusView.setText("交易进行中");
				buyTimeViewHolder.resultView.setText("祝您约会愉快！");	
				buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
				buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			}
			else
			{
				// 24*60*60*1000 is 86,400,000 ms, one day, which fits in an int before being added
				// to the long. Within a day after the finish the seller gets a remind button;
				// after that, the row reads as paid.
				if(current<finishTime+24*60*60*1000)
				{
					buyTimeViewHolder.statusView.setVisibility(View.GONE);
					buyTimeViewHolder.resultView.setText("会面结束，请提醒买家付款！");
					buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
					bindRemindButton(buyTimeViewHolder.remindButton, product.getLevel(),
						product.getExtraDetail().getProductId());
				}
				else
				{
					buyTimeViewHolder.statusView.setText("收款成功，请查看钱包");
					// Example: a stock of 30 gives 30 × (1 − 0.15f), about 25.5000007, which
					// priceFormat prints as "25.5"; a stock of 100 prints as "85".
					double money = product.getExtraDetail().getStock()*(1-0.15f);
					buyTimeViewHolder.resultView.setText(product
							.getExtraDetail().getName()
							+ "已支付您款项"
							+ priceFormat.format(money)
							+ "元（已扣除平台服务费），请至钱包查看。");
				}
				// Delete is bound in both after-finish cases; the earlier windows hide the icon
				// instead.
				bindDeleteClick(buyTimeViewHolder.deleteIcon,
					product.getLevel(), position, true);
				buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			}
			buyTimeViewHolder.resultIcon
			.setImageResource(R.drawable.horn_me);
			buyTimeViewHolder.resultView.setTextColor(context
					.getResources().getColor(
							R.color.tv_bidding_result));
		}
		else if(state==2)
		{
			// State 2 binds delete in both cases; the text depends only on whether anyone bid.
			if(userlist.size()==0)
			{
				buyTimeViewHolder.statusView.setText("拍卖失败");
				buyTimeViewHolder.resultView.setText("泪奔！无人竞拍。。。");
				bindDeleteClick(buyTimeViewHolder.deleteIcon,
					product.getLevel(), position, false);
				buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			}
			else
			{
				buyTimeViewHolder.statusView.setText("交易关闭");
				buyTimeViewHolder.resultView.setText("您未选定中标人，唉，交易只能关闭了。");
				bindDeleteClick(buyTimeViewHolder.deleteIcon,
					product.getLevel(), position, true);
				buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			}
		}
		else if(state==6)		
		{
			
			// Uses the same one-day window after the finish as state 1 to choose between
			// "processing" and "paid" texts.
			if(current<finishTime+24*60*60*1000)
			{
				buyTimeViewHolder.statusView.setText("交易完成，资金处理中");
				buyTimeViewHolder.resultView.setText("您太给力了，继续发布时间吧");	
			}
			else
			{
				buyTimeViewHolder.statusView.setText("收款成功，请查看钱包");
				double money = product.getExtraDetail().getStock()*(1-0.15f);
				buyTimeViewHolder.resultView.setText(product
						.getExtraDetail().getName()
						+ "已支付您款项"
						+ priceFormat.format(money)
						+ "元（已扣除平台服务费），请至钱包查看。");
			}
			// This runs after the window choice, so a non-null getStreet() overwrites the status
			// and result whatever the time, and adds getCity() and getDistrict() as the two
			// reasons.
			if(product.getStreet()!=null)
			{
				buyTimeViewHolder.statusView.setText("收款成功，请查看钱包。");
				double money = product.getExtraDetail().getStock()*(1-0.15f);
				buyTimeViewHolder.resultView.setText("投诉成功。"+
					product.getExtraDetail().getName()
					+ "已支付您款项"
					+ priceFormat.format(money)
					+ "元（已扣除平台服务费），请至钱包查看。");
				buyTimeViewHolder.reasonView.setText("买家拒绝理由为:"+product.getCity());
				buyTimeViewHolder.sellerComplaintView.setText("卖家投诉理由为:"+product.getDistrict());
				buyTimeViewHolder.reasonView.setVisibility(View.VISIBLE);
				buyTimeViewHolder.sellerComplaintView.setVisibility(View.VISIBLE);
			}
			bindDeleteClick(buyTimeViewHolder.deleteIcon,
				product.getLevel(), position, true);
			buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			buyTimeViewHolder.resultIcon
			.setImageResource(R.drawable.horn_me);
			buyTimeViewHolder.resultView.setTextColor(context
					.getResources().getColor(
							R.color.tv_bidding_result));
		}
		else if(state==5)
		{
			
			// Shows the agree and complaint buttons. Their listeners get this adapter and the two
			// ids, but not the position.
			bindRefusalButtons(buyTimeViewHolder.agreeButton, buyTimeViewHolder.complaintButton,product.getLevel(),
				product.getExtraDetail().getProductId(),
				position);
			// The deadline is getTimestamp() plus one day; its countdown goes to remindTime2View,
			// and d now holds this deadline.
			long finish=24*60*60*1000+product.getTimestamp();
			d = new Date(finish);
			TimeUtils.setCountdownText(d, 1,"", buyTimeViewHolder.remindTime2View,
					buyTimeViewHolder.deleteIcon);
			buyTimeViewHolder.reasonView.setText("买家拒绝理由为:"+product.getCity());
			buyTimeViewHolder.resultView.setText("买家拒绝付款，请选择免收或投诉。无操作24小时后买家保证金解冻。");
			buyTimeViewHolder.statusView.setVisibility(View.GONE);
			buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			buyTimeViewHolder.reasonView.setVisibility(View.VISIBLE);
			buyTimeViewHolder.remindTime2View.setVisibility(View.VISIBLE);
			buyTimeViewHolder.resultIcon
			.setImageResource(R.drawable.horn_me);
			buyTimeViewHolder.resultView.setTextColor(context
					.getResources().getColor(
							R.color.tv_bidding_result));
			buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
		}
		else if(state==8)
		{
			String reason=product.getDistrict();
			// A non-null getDistrict() picks the rejected-complaint text and shows it as the
			// seller's reason; null picks the waived-payment text.
			if(reason!=null)
			{
				buyTimeViewHolder.statusView.setText("收款不成功");
				buyTimeViewHolder.resultView.setText("您的投诉理由不充分，买家无须支付款项。");
				buyTimeViewHolder.sellerComplaintView.setText("卖家投诉理由为:"+reason);
				buyTimeViewHolder.sellerComplaintView.setVisibility(View.VISIBLE);
			}
			else
			{
				buyTimeViewHolder.statusView.setText("交易关闭");
				buyTimeViewHolder.resultView.setText("您同意免收买家款项。");
			}
			buyTimeViewHolder.reasonView.setText("买家拒绝理由为:"+product.getCity());
			buyTimeViewHolder.resultIcon
			.setImageResource(R.drawable.horn_me);
			buyTimeViewHolder.resultView.setTextColor(context
					.getResources().getColor(
							R.color.tv_bidding_result));
			buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			bindDeleteClick(buyTimeViewHolder.deleteIcon,
				product.getLevel(), position, true);
			
			buyTimeViewHolder.reasonView.setVisibility(View.VISIBLE);
		}
		else if(state==7)
		{
			buyTimeViewHolder.statusView.setText("平台调查中");
			buyTimeViewHolder.resultView.setText("您的投诉已提交至平台，平台将介入调查。请耐心等待~");
			buyTimeViewHolder.reasonView.setText("买家拒绝理由为:"+product.getCity());
			buyTimeViewHolder.sellerComplaintView.setText("卖家投诉理由为:"+product.getDistrict());
			buyTimeViewHolder.sellerComplaintView.setVisibility(View.VISIBLE);
			buyTimeViewHolder.reasonView.setVisibility(View.VISIBLE);
			buyTimeViewHolder.remindTimeView.setVisibility(View.GONE);
			buyTimeViewHolder.deleteIcon.setVisibility(View.GONE);
			buyTimeViewHolder.resultIcon
			.setImageResource(R.drawable.horn_me);
			buyTimeViewHolder.resultView.setTextColor(context
					.getResources().getColor(
							R.color.tv_bidding_result));
		}
		
		// A new grid adapter is made on each bind, so a recycled grid shows this product's
		// bidders.
		BidderGridAdapter bidderGridAdapter = new BidderGridAdapter(context,
			userlist);
		buyTimeViewHolder.bidderGrid.setAdapter(bidderGridAdapter);
		
		// With one to four bidders the grid gets half of gridHeight; for example, a captured 400px
		// gives 200px.
		if (userlist.size() > 0 && userlist.size() <= 4) {
			buyTimeViewHolder.bidderGrid.setVisibility(View.VISIBLE);
			buyTimeViewHolder.isolationView.setVisibility(View.GONE);		
			LayoutParams param=(LayoutParams)buyTimeViewHolder.bidderGrid.getLayoutParams();
			// the first layout height is remembered as the full two-row height
			if(isFirstLayout) { gridHeight=param.height; isFirstLayout=false;}
			param.height=gridHeight/2;

		} else if (userlist.size() > 4) {
			buyTimeViewHolder.bidderGrid.setVisibility(View.VISIBLE);
			buyTimeViewHolder.isolationView.setVisibility(View.GONE);
			LayoutParams param=(LayoutParams)buyTimeViewHolder.bidderGrid.getLayoutParams();
			// With more than four bidders the grid gets the full height, falling back to 209dp
			// converted by dip2px when nothing has been captured yet.
			if(gridHeight!=0)
			param.height=gridHeight;
			else
			{
				gridHeight=DensityUtil.dip2px(context, 209);
				param.height=gridHeight;
			}

		} else {
			// With no bidders the grid is hidden and the isolation view takes its place.
			buyTimeViewHolder.bidderGrid.setVisibility(View.GONE);
			buyTimeViewHolder.isolationView.setVisibility(View.VISIBLE);
			
		}
		// The item click listener gets this product's bidder list.
		bindBidderGrid(buyTimeViewHolder.bidderGrid, userlist, product);

		return convertView;
	}

	private void bindRemindButton(Button button,final int productid,final int buyerUserid) {
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new RemindPayClickListener(this, productid,  buyerUserid));
	}
	
	private void bindRefusalButtons(Button agreeButton,Button complaintButton,final int productid,final int buyerUserid,final int position) {
		agreeButton.setVisibility(View.VISIBLE);
		complaintButton.setVisibility(View.VISIBLE);
		agreeButton.setOnClickListener(new ConfirmFreeClickListener(this, productid, buyerUserid));
		complaintButton.setOnClickListener(new ComplaintClickListener(this, productid));
	}

	private void bindBidderGrid(GridView bidderGrid,final List bidders,final Product product) {
		bidderGrid.setOnItemClickListener(new BuyerClickListener(this, bidders, product));
	}

	/**
	 * The listener keeps the position and reads lists at that index when tapped. Its reply handler
	 * then finds that row again with indexOf, so the correct row is removed.
	 */
	private void bindDeleteClick(ImageView deleteIcon,final int productid,final int position,
    final boolean referDeadlineBeforeDelete) {
		deleteIcon.setOnClickListener(new DeleteSellClickListener(this, productid, position));
	}
	
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the adapter, and submitself
	 * replies are delivered there.
	 */
	private Handler submitHandler = new SubmitSelfResultHandler(this);
	
	
	/**
	 * The request runs on a new thread, and its result comes back through submitHandler on the
	 * thread that created that handler.
	 */
	private void submitRequest(int productid)
	{
		JSONObject json=new JSONObject();	
		try {
			// The product id is sent as a string, not as a JSON number.
			json.put("productid", String.valueOf(productid));
			RequestTask task=new RequestTask(submitHandler,json,"submitself");
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * Created like submitHandler, on the constructing thread's Looper; these are package-visible.
	 */
	Handler remindHandler = new RemindResultHandler(this);
	Handler agreeHandler = new AgreeResultHandler(this);
}
