/*
 * Builds the content view for one tab of the product list. It inflates an item layout, fills it
 * from the Product at this factory's position and decides whether the bid button is usable.
 * Product fields are mapped by the code, not by their names: getCommentCount is the price and
 * minimum bid, getLevel the product id, getRating the status. A bidder grid is sized by how many
 * bidders there are and wired through setupGridListener.
 */
package com.example.timemarket.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.bidding.BidderGridAdapter;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TabContentFactory implements TabHost.TabContentFactory {
	private Context context;
	/**
	 * Index into activity.products, fixed per factory, so each tab needs its own instance.
	 */
	private int position;
	/**
	 * Pixel height for a full bidder grid, computed on the first createTabContent call and reused
	 * after that; 1 to 4 bidders get half of it.
	 */
	int listHeight;
	final UserInterfaceActivity activity;

	public TabContentFactory(UserInterfaceActivity activity, Context context,
			int position) {
		this.activity = activity;
		this.context = context;
		this.position = position;
	}

	@Override
	public View createTabContent(String tag) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.autionmessage_item, null);
		TextView view_time = (TextView) v.findViewById(R.id.tv_jintianjinianyuanlaotou);
		TextView view_price = (TextView) v.findViewById(R.id.tv_price);
		TextView view_time_long = (TextView) v
				.findViewById(R.id.tv_totaltime);
		TextView view_area = (TextView) v
				.findViewById(R.id.tv_moren);
		TextView view_skill_name = (TextView) v.findViewById(R.id.tv_skill);
		TextView view_user_name = (TextView) v.findViewById(R.id.tv_name);
		TextView view_buyturn = (TextView) v.findViewById(R.id.tv_buyturn);
		TextView view_totalprice = (TextView) v
				.findViewById(R.id.tv_totalprice);
		TextView view_deadline_time = (TextView) v
				.findViewById(R.id.tv_remindtime);
		Button bid_btn = (Button) v.findViewById(R.id.bt_bidding);
		final GridView bidderGrid = (GridView) v.findViewById(R.id.gv_selltime_bidder);

		Product product = activity.products.get(position);

		// Times are shown as HH:mm in the default time zone; createdAt and updatedAt are epoch
		// milliseconds passed to Date.
		SimpleDateFormat time_f = new SimpleDateFormat("HH:mm");

		String addTime = time_f.format(new Date(product.getCreatedAt()));
		String addEndTime = time_f.format(new Date(product.getUpdatedAt()));

		long start_time = product.getCreatedAt();

		view_time.setText(addTime + "-" + addEndTime);
		view_price.setText(product.getCommentCount()+"");
		// The hour count is computed from the two HH:mm strings, so the calculation sees only
		// clock times, not dates.
		view_time_long.setText("元/"
				+ AppUtils.calculateHoursBetween(addTime, addEndTime) + "小时");
		view_area.setText(product.getSummary());
		view_skill_name.setText(product.getLocation());
		view_user_name.setText(product.getTitle());
		view_buyturn.setText(product.getCondition()+"人竞拍");
		view_totalprice.setText("(目前最高价" + product.getViews() + "元)");
		// sex must be non-null; any value other than "male" picks the "her time" label.
		bid_btn.setText(activity.sex.equals("male") ? "竞拍他的时间" : "竞拍她的时间");
		try {
			view_deadline_time.setVisibility(View.VISIBLE);
			Date createDate = new Date(product.getCreatedAt());
			Log.d("time", createDate.toString());
			// The countdown text and the button are handed to TimeUtils; any exception there is
			// printed and the rest of the view is still built.
			TimeUtils.setCountdownText(createDate, 0, "已截止",
					view_deadline_time, bid_btn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int status = product.getRating();
		final int productId = product.getLevel();
		final int minPrice = product.getCommentCount();
		bid_btn.setOnClickListener(new BidClickListener(this, productId,
				minPrice));
		
		// Viewing one's own listing greys out and disables the button, skipping the status,
		// start-time and already-bid checks below.
		if (activity.userId == LoginActivity.userId) {
			bid_btn.setTextColor(activity.getResources().getColor(R.color.publish_select_p));
			bid_btn.setEnabled(false);
		} else {
			// Checks run in order, and a later one can override earlier text. A non-zero status
			// shows the cannot-bid text; with status 0, a past start time only greys out the
			// button. isNegotiable, checked last, sets the already-bid text whatever the status.
			if(status != 0){
				Log.d("status", "status=0");
				bid_btn.setText("无法竞拍该时间");
				bid_btn.setTextColor(activity.getResources().getColor(
						 R.color.publish_select_p));
				 bid_btn.setEnabled(false);
			} else {
				// For example, a product created an hour ago has start_time below now, so the
				// button is disabled but keeps its his/her label.
				if (start_time < new Date().getTime()) {
					bid_btn.setTextColor(activity.getResources().getColor(
							 R.color.publish_select_p));
					 bid_btn.setEnabled(false);
				}
			}
			if (product.isNegotiable()) {
				bid_btn.setText("您已竞拍该时间");
				bid_btn.setTextColor(activity.getResources().getColor(
						 R.color.publish_select_p));
				 bid_btn.setEnabled(false);
			}
		}
		// Computed once per factory and cached, so later tabs built by this instance skip the
		// conversion.
		if (listHeight == 0) {
			listHeight = DensityUtil.dip2px(context, 209.0F);
		}
		/**
		 * 设置竞拍者grid
		 */

		List<ProductDetail> buyers = product.getImages();
		// A null list skips the grid setup entirely, leaving it as inflated with no adapter or
		// listener; an empty list hides the grid.
		if(buyers != null){
		bidderGrid.setAdapter(new BidderGridAdapter(context, buyers));
		bidderGrid.setBackgroundColor(activity
				.getResources().getColor(R.color.gv_buyers));
		// With 1 to 4 bidders the grid gets listHeight/2, with 5 or more the full listHeight; for
		// example, 3 bidders and listHeight 418 give a 209-pixel grid.
		if (buyers.size() > 0 && buyers.size() <= 4) {
			bidderGrid.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) bidderGrid.getLayoutParams()).height = listHeight / 2;
			bidderGrid.setVisibility(View.VISIBLE);
		} else if (buyers.size() > 4) {
			bidderGrid.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) bidderGrid.getLayoutParams()).height = listHeight;
			bidderGrid.setVisibility(View.VISIBLE);
		} else {
			bidderGrid.setVisibility(View.GONE);
		}
		// setupGridListener receives the same buyers list the adapter shows, plus the product.
		activity.setupGridListener(bidderGrid, buyers,product);
		}
		return v;
	}

}
