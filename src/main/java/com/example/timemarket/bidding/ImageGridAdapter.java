/*
 * Shows a grid of images from a list of url strings, each loaded at one square size fixed at
 * construction, with a default placeholder. Cells reuse an ImageGridViewHolder stored in the
 * view's tag.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.timemarket.R;
import com.example.timemarket.image.ImageLoader;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * A raw list: getView casts each element to String, so an element of any other type throws
	 * ClassCastException.
	 */
	private List items;
	private Context context;
	/**
	 * Serves as both target width and height in displayResized, so every cell is loaded square.
	 */
	private int imageSize=0;
	
	public ImageGridAdapter(Context context, List item,int size) {
		this.context = context;
		this.items = item;
		this.imageSize = size;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the list order and do not stay with an item if
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.d("position",String.valueOf(position));
		
		ImageGridViewHolder holder;
		if (convertView == null) {
			// With a null parent, the grid does not apply its layout params to the root of the
			// inflated item.
			convertView = inflater.inflate(R.layout.hlv_update_item, null);
			holder = new ImageGridViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item);
			convertView.setTag(holder);
		} else {
			holder=(ImageGridViewHolder)convertView.getTag();
		}

		final String item = (String) items.get(position);
		ImageLoader.getInstance(context).displayResized(holder.image,
				item, R.drawable.userinterface_default,imageSize,imageSize,0);
		
		return convertView;
	}

}
