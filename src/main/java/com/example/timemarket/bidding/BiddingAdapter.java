/*
 * Fills the list of my bids. Each Product row shows the seller's avatar and name, the meeting date
 * with its weekday, the span from createdAt to updatedAt with its hours, the price, skills and my
 * bid, and a status line chosen from status and rating against the current time. A tap on the row
 * opens the seller's time page for result 16; the refuse button, shown only when status is not 2,
 * rating is 1 and the end time has passed, opens RefuseReasonActivity for result 17. The adapter
 * is the click listener for both views, telling them apart by view id and reading the Product from
 * the view tag.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.activity.RefuseReasonActivity;
import com.example.timemarket.activity.UserInterfaceActivity;
import com.example.timemarket.bean.Product;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的竞拍列表(MyTimeFragment右页). 每行是parseBiddingList的一项: category 竞拍id, level 时间id,
 * rating 时间状态, status 竞拍状态(0竞拍中 1中标 2未中标 4已支付 5拒绝付款), sales 我的出价,
 * detail 卖家, extraDetail 中标者, city/district/street 拒绝理由/卖家投诉/平台结果.
 * 点击行进入卖家的时间页(请求码16, 返回后刷新竞拍页); 会面结束后中标者可拒绝付款。
 */
public class BiddingAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	/**
	 * Raw list of Product items; getView casts each entry, so anything else fails at that cast.
	 */
	private final List lists;

	public BiddingAdapter(Context context, List lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_bidding_item, parent, false);
		}
		Product product = (Product) lists.get(position);
		ProductDetail seller = product.getDetail();
		ProductDetail chosen = product.getExtraDetail();
		// createdAt serves as the meeting start and updatedAt as its end, both in epoch
		// milliseconds.
		Date start = new Date(product.getCreatedAt());
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		String from = hm.format(start), to = hm.format(new Date(product.getUpdatedAt()));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes weekDays from 0; a Monday
		// gives index 1.
		setText(convertView, R.id.tv_date, new SimpleDateFormat("MM-dd").format(start) + " "
				+ LabelData.weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		ImageLoader.getInstance(context).display((ImageView) convertView.findViewById(R.id.iv_headpic),
				seller.getDescription(), R.drawable.headpic_default, 0);
		setText(convertView, R.id.tv_nickname, seller.getName());
		setText(convertView, R.id.tv_bid_price, "我的出价" + product.getSales() + "元");
		// An end of 00:00 is shown as 24:00, e.g. 22:00-24:00 for a meeting that ends at midnight.
		setText(convertView, R.id.tv_time, from + "-" + to.replace("00:", "24:"));
		// tv_price takes the commentCount value; its unit, 元 per N hours, follows in tv_totaltime.
		setText(convertView, R.id.tv_price, product.getCommentCount() + "");
		setText(convertView, R.id.tv_totaltime, "元/" + AppUtils.calculateHoursBetween(from, to) + "小时");
		setText(convertView, R.id.tv_skill, AppUtils.formatSkillNames(product.getLocation()));
		setText(convertView, R.id.tv_title, product.getTitle());
		setText(convertView, R.id.tv_moren, product.getSummary());

		int state = product.getRating();
		long now = System.currentTimeMillis();
		String status, result;
		boolean canRefuse = false;
		// A lost bid (status 2) takes precedence over any rating value; every other bid is
		// described by rating.
		if (product.getStatus() == 2) {
			status = "未中标";
			result = chosen != null ? "中标者为" + chosen.getName() + "(出价" + chosen.getStock() + "元)，您的出价已退回"
					: "竞拍未成交，您的出价已退回";
		} else if (state == 0) {
			status = "竞拍中";
			result = "等待卖家选定中标人";
		} else if (state == 1) {
			// Refusing is offered only once the end time has passed; before the start the row
			// reads 已中标, and between start and end it reads 交易进行中.
			canRefuse = now > product.getUpdatedAt();
			status = now < start.getTime() ? "已中标" : canRefuse ? "会面结束" : "交易进行中";
			result = now < start.getTime() ? "您已中标，记得准时赴约哦~" : canRefuse
					? "会面已结束，24小时后将自动向卖家付款，如有异议请拒绝付款" : "祝您约会愉快！";
		} else if (state == 5) {
			status = "已拒绝付款";
			result = "您已拒绝付款，等待卖家处理。无操作24小时后保证金解冻。";
		} else if (state == 7) {
			status = "平台调查中";
			result = "卖家已投诉，平台将介入调查。请耐心等待~";
		} else if (state == 8) {
			status = "交易关闭";
			result = product.getDistrict() != null ? "卖家投诉不成立，您无须支付款项。" : "卖家同意免收，您无须支付款项。";
		} else {
			// Every other rating, including values not listed above, falls through to 交易完成.
			status = "交易完成";
			result = (product.getStreet() != null ? "平台调查后判定您需付款，" : "") + "款项已支付给卖家。";
		}
		setText(convertView, R.id.tv_status, status);
		setText(convertView, R.id.tv_selling_result, result);
		TextView reason = (TextView) convertView.findViewById(R.id.tv_reason);
		reason.setVisibility(product.getCity() != null ? View.VISIBLE : View.GONE);
		reason.setText("拒绝理由为:" + product.getCity());
		TextView complaint = (TextView) convertView.findViewById(R.id.tv_sellercomplaint);
		complaint.setVisibility(product.getDistrict() != null ? View.VISIBLE : View.GONE);
		complaint.setText("卖家投诉理由为:" + product.getDistrict());
		View refuse = convertView.findViewById(R.id.btn_refuse);
		refuse.setVisibility(canRefuse ? View.VISIBLE : View.GONE);
		// Both the button and the row carry the Product as their tag, so onClick can read it from
		// either view.
		refuse.setTag(product);
		refuse.setOnClickListener(this);
		convertView.setTag(product);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Product product = (Product) v.getTag();
		Intent intent;
		if (v.getId() == R.id.btn_refuse) {
			// 拒绝付款: RefuseReasonActivity发送rejectpay, 结果13由MainActivity切到竞拍页
			intent = new Intent(context, RefuseReasonActivity.class);
			// Passes the bid id, held in category, as a string extra.
			intent.putExtra("bidding", product.getCategory() + "");
			((Activity) context).startActivityForResult(intent, 17);
		} else {
			intent = new Intent(context, UserInterfaceActivity.class);
			// userid comes from the seller detail's productId field, and productid from level, the
			// time id.
			intent.putExtra("userid", product.getDetail().getProductId());
			intent.putExtra("productid", product.getLevel());
			((Activity) context).startActivityForResult(intent, 16);
		}
		((Activity) context).overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
