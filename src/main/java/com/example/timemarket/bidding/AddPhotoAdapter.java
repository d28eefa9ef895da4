/*
 * Backs a photo strip where each list item is an image URL shown as a square thumbnail, except
 * position 0, which always shows the fixed add-picture drawable. getView recycles cells through a
 * SingleImageHolder kept as the view's tag, and ImageLoader loads and resizes the other URLs.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.timemarket.R;
import com.example.timemarket.image.ImageLoader;

import java.util.List;

public class AddPhotoAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private DisplayMetrics metrics;
	private LayoutInflater inflater;
	private int imageSize;

	/**
	 * The context must be an Activity because the constructor casts it to read the display
	 * metrics; imageSize is passed to ImageLoader as both width and height.
	 */
	public AddPhotoAdapter(Context context, List items, int imageSize) {
		this.context = context;
		this.items = items;
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageSize = imageSize;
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
		View view = convertView;
		SingleImageHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.hlv_update_item, null);
			holder = new SingleImageHolder();
			holder.image = (ImageView) view.findViewById(R.id.iv_item);

			view.setTag(holder);
		} else {
			holder = (SingleImageHolder) view.getTag();
		}

		// Every item, including the one at position 0, is cast to String, so the list must hold
		// only strings even though position 0's value is not displayed.
		String url = (String) items.get(position);
		// the first cell is the "add picture" button
		if (position == 0) {
			holder.image.setImageResource(R.drawable.addpic_style);
		} else {
			ImageLoader.getInstance(context).displayResized(holder.image, url,
					R.drawable.userinterface_default, imageSize, imageSize, 0);
		}

		return view;
	}

}
