/*
 * Fills a grid of at most eight bidders, each cell showing an avatar, name, bid price in yuan and
 * a badge chosen by the bidder's sold value. Cells are recycled through a BidderGridHolder stored
 * as the view tag. When more than eight bidders exist, the last visible cell becomes a "更多" (more)
 * entry, using the same size and position test as BuyerClickListener.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.image.ImageLoader;

import java.util.List;

public class BidderGridAdapter extends BaseAdapter {

	private Context context;
	private List bidders;

	public BidderGridAdapter(Context context, List bidders) {
		super();
		this.context = context;
		this.bidders = bidders;
	}

	public int getCount() {
		// Caps the grid at 8 cells: 5 bidders give 5 cells, and 12 bidders give 8, the eighth of
		// which is the "more" cell.
		return bidders.size() < 8 ? bidders.size() : 8;
	}

	public Object getItem(int position) {
		return bidders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BidderGridHolder holder = null;
		// A new cell is inflated against the grid without attaching, so it takes the grid's layout
		// params; its child views are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new BidderGridHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gv_selltime_bidder_item, parent, false);
			holder.winnerIcon = (ImageView) convertView
					.findViewById(R.id.iv_bid_winner);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.iv_new);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_bid_winner_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_bid_price);
			holder.imageFrame = (FrameLayout) convertView
					.findViewById(R.id.fl_image);
			convertView.setTag(holder);
		} else {
			holder = (BidderGridHolder) convertView.getTag();
		}

		// with more than 8 bidders the last visible cell becomes a "more" button
		if (bidders.size() > 8 && position == 7) {
			holder.winnerIcon.setBackgroundResource(R.drawable.pack_up_n);
			holder.nameView.setText("更多");
		} else {
			// Items are ProductDetail objects whose getDescription supplies the avatar URL
			// (headpic_default is the placeholder), getName the name and getStock the bid amount.
			ProductDetail bidder = (ProductDetail) bidders.get(position);
			ImageLoader.getInstance(context).display(holder.winnerIcon,
					bidder.getDescription(), R.drawable.headpic_default, 0);
			holder.nameView.setText(bidder.getName());

			holder.priceView.setText(bidder.getStock() + "元");
			// Sold values 1, 4 and 5 show the badge; other values hide it, so reused cells don't
			// keep it.
			switch (bidder.getSold()) {
			case 1:
			case 4:
			case 5:
				holder.newBadge.setVisibility(View.VISIBLE);
				break;

			default:
				holder.newBadge.setVisibility(View.GONE);
				break;
			}

		}

		return convertView;
	}

}
