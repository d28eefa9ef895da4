/*
 * Lists every bidder as a row with avatar, name, bid price and a relative bid time, with no cap on
 * the count. Rows are recycled through a BidderListHolder stored as the view tag. All four fields
 * are set on every bind, so a reused row shows only the current bidder.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.image.ImageLoader;
import com.example.timemarket.utils.TimeUtils;

import java.util.List;

public class BidderListAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public BidderListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BidderListHolder holder = null;
		if (convertView == null) {
			holder = new BidderListHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_selltime_bidder_item, parent, false);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_bidder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_bidder_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (BidderListHolder) convertView.getTag();
		}

		// Each item must be a ProductDetail; getDescription is passed to ImageLoader as the avatar
		// URL, with headpic_default as the placeholder.
		ProductDetail bidder = (ProductDetail) items.get(position);
		
		ImageLoader.getInstance(this.context).display(holder.avatar,
				bidder.getDescription(), R.drawable.headpic_default, 0);

		holder.nameView.setText(bidder.getName());
		holder.priceView.setText(bidder.getStock() + "元");
		// formatRelativeTime turns the bid's creation time into the text shown in the time column.
		String time = TimeUtils.formatRelativeTime(bidder.getCreateTime());
		holder.timeView.setText(time);

		return convertView;
	}

}
