/*
 * Binds each Product in the list that HomeFragment owns to a home_product_item row. A recycled
 * convertView is reused, but each child view is still looked up by id on every bind. A new click
 * listener is made for each bind and carries that row's product.
 */
package com.example.timemarket.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.activity.LoginActivity;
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
 * 首页在售时间的行: 卖家头像、昵称、性别、年龄, 日期、时段、价格、时长, 技能、描述、地点和竞拍人数;
 * 点击进入卖家的时间页。
 */
class HomeListAdapter extends BaseAdapter {
	final HomeFragment fragment;
	private final List<Product> products;

	HomeListAdapter(HomeFragment fragment, List<Product> products) {
		this.fragment = fragment;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.context).inflate(R.layout.home_product_item, parent, false);
		}
		Product product = products.get(position);
		ProductDetail seller = product.getDetail();
		// 隐藏头像的卖家, 非会员看到的是模糊图(与卖家时间页一致)
		boolean blur = seller.getFlags().isEnabled() && !MyAppFragment.isVip && seller.getProductId() != LoginActivity.userId;
		ImageLoader.getInstance(fragment.context).display((ImageView) convertView.findViewById(R.id.iv_headpic),
				seller.getDescription(), R.drawable.headpic_default, blur ? 50 : 0);
		((ImageView) convertView.findViewById(R.id.iv_sex)).setImageResource(
				"male".equals(seller.getImageUrl()) ? R.drawable.male : R.drawable.female);
		setText(convertView, R.id.tv_nickname, seller.getName());
		setText(convertView, R.id.tv_age, seller.getCategoryId() + "岁");

		Date start = new Date(product.getCreatedAt());
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		String from = hm.format(start), to = hm.format(new Date(product.getUpdatedAt()));
		setText(convertView, R.id.tv_date, new SimpleDateFormat("MM-dd").format(start) + " "
				+ LabelData.weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		// An end of 00:00 is shown as 24:00. Only hour 00 contains the text "00:", so other times
		// stay as they are.
		setText(convertView, R.id.tv_time, from + "-" + to.replace("00:", "24:"));
		setText(convertView, R.id.tv_price, product.getCommentCount() + "");
		// from and to are passed as formatted, and calculateHoursBetween itself counts hour 0 as
		// 24. For example, 22:00 to 00:00 gives 2, and 21:30 to 23:00 gives 1.5.
		setText(convertView, R.id.tv_totaltime, "元/" + AppUtils.calculateHoursBetween(from, to) + "小时");
		setText(convertView, R.id.tv_skill, AppUtils.formatSkillNames(product.getLocation()));
		setText(convertView, R.id.tv_title, product.getTitle());
		setText(convertView, R.id.tv_moren, product.getSummary());
		// The bidder count comes from condition, which holds the reply's hot field. The top price
		// comes from views, which holds topprice.
		setText(convertView, R.id.tv_buyturn, product.getCondition() + "人竞拍(目前最高价" + product.getViews() + "元)");
		convertView.setOnClickListener(new ProductDetailClickListener(fragment, product));
		return convertView;
	}

	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
