/*
 * Renders a user's trade history: each TradeRecord becomes a row with a Chinese description, an
 * amount and a full timestamp. The record's count picks the row type, and for type 3 its title
 * string picks the wording. Rows are recycled through a RecordHolder, and the text field carries
 * the description built in the switch to setText.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.TradeRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private Context context;
	private List records;
	private String text;

	public RecordAdapter(Context context, List records) {
		super();
		this.context = context;
		this.records = records;
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		RecordHolder holder = null;
		if (convertView == null) {
			holder = new RecordHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_detail_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.tv_lable);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);

		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		TradeRecord record = (TradeRecord) records.get(position);
		// The full format stamps the row; a slot reads as its start date and minute, a tilde, then
		// only the end's hour and minute, so the end's date is not shown.
		SimpleDateFormat longTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		SimpleDateFormat longDay = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		SimpleDateFormat shortTime = new SimpleDateFormat("HH:mm");

		// count selects the row type: 0 a bid placed, 1 a bid won, 2 a withdrawal request, 3 a
		// ledger entry worded by its title.
		switch (record.getCount()) {
		case 0:
			// Start and end times are millisecond strings parsed with Long.valueOf, so a
			// non-numeric value throws NumberFormatException.
			text = "您竞拍了"
					+ record.getSubtitle()
					+ "发布的"
					+ longDay.format(Long.valueOf(record.getStartTime()))
					+ "~"
					+ shortTime.format(Long.valueOf(record.getEndTime()))
					+ "的时间";
			holder.label.setText(text);

			String bidPrice = record.getStatus() + "";
			// A voucher id in quantity marks a bid partly paid by the 15 voucher; e.g. status 100
			// shows "100-15(代)".
			if (record.getQuantity() != 0) {
				bidPrice = bidPrice + "-15(代)";
			}
			holder.priceView.setText(bidPrice);

			break;
		case 1:
			text = "您中标了"
					+ record.getSubtitle()
					+ "发布的"
					+ longDay.format(Long.valueOf(record.getStartTime()))
					+ "~"
					+ shortTime.format(Long.valueOf(record.getEndTime()))
					+ "的时间";
			holder.label.setText(text);

			// Same voucher rule as case 0: status holds the amount and a nonzero quantity appends
			// -15(代).
			String price = record.getStatus() + "";
			if (record.getQuantity() != 0) {
				price = price + "-15(代)";
			}
			holder.priceView.setText(price);

			break;
		case 2:
			text = "您申请了提现";
			holder.label.setText(text);
			// Withdrawal requests show the status amount with no voucher mark.
			holder.priceView.setText(record.getStatus() + "");

			break;
		case 3:
			String title = record.getTitle();
			// title.equals throws if the record has no title; each known title maps to one
			// wording, e.g. BiddingGet says the other party paid for a slot you published.
			if (title.equals("BiddingPay")) {
				text = "您已支付"
						+ record.getSubtitle()
						+ "发布的"
						+ longDay.format(Long.valueOf(record.getStartTime()))
						+ "~"
						+ shortTime.format(Long.valueOf(record.getEndTime()))
						+ "的时间";
			} else if (title.equals("BiddingGet")) {
				text = record.getSubtitle() + "已支付您发布的"
						+ longDay.format(Long.valueOf(record.getStartTime()))
						+ "~"
						+ shortTime.format(Long.valueOf(record.getEndTime()))
						+ "的时间";
			} else if (title.equals("BiddingBlock")) {
				text = "您中标了"
						+ record.getSubtitle()
						+ "发布的"
						+ longDay.format(Long.valueOf(record.getStartTime()))
						+ "~"
						+ shortTime.format(Long.valueOf(record.getEndTime()))
						+ "的时间";
			} else if (title.equals("BiddingOn")) {
				text = "您正在竞拍"
						+ record.getSubtitle()
						+ "发布的"
						+ longDay.format(Long.valueOf(record.getStartTime()))
						+ "~"
						+ shortTime.format(Long.valueOf(record.getEndTime()))
						+ "的时间";
			} else if (title.equals("WithdrawBlock")) {
				text = "提现申请中";
			} else if (title.equals("WithdrawFin")) {
				text = "提现成功";
			} else if (title.equals("Recharge")) {
				text = "充值";
			} else if (title.equals("VIPRecharge")) {
				text = "VIP充值";
			}
			holder.label.setText(text);

			// Ledger rows take the amount from getPrice instead of getStatus and mark a voucher
			// with +15(代); e.g. price 85 with a voucher shows 85+15(代).
			String amount = record.getPrice() + "";
			if (record.getQuantity() != 0) {
				amount = amount + "+15(代)";
			}
			holder.priceView.setText(amount);

			break;
		}

		// Every row type shows its update time in the full yyyy年MM月dd日 HH:mm:ss form.
		holder.timeView.setText(longTime.format(Long.valueOf(record
				.getUpdateTime())));

		return convertView;
	}
}
