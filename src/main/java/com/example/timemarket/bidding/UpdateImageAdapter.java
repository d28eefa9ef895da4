/*
 * Shows a strip of image URLs as square thumbnails of side imageSize, passing vipMode to
 * ImageLoader for every image. When vipMode is nonzero each cell also shows a VIP badge whose tap
 * opens OpenVipActivity through OpenVipClickListener. Cells are recycled through an
 * UpdateImageHolder stored as the view tag.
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

public class UpdateImageAdapter extends BaseAdapter {
	/**
	 * Package-private so OpenVipClickListener can start activities through it.
	 */
	Context context;
	private List items;
	private int imageSize;
	private int vipMode;
	private LayoutInflater inflater;

	public UpdateImageAdapter(Context context, List items, int imageSize,
			int vipMode) {
		this.context = context;
		this.items = items;
		this.imageSize = imageSize;
		this.vipMode = vipMode;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("position", position+"");
		View view = convertView;
		UpdateImageHolder holder;
		String url;
		if (convertView == null) {
			view = this.inflater.inflate(R.layout.hlv_update_item, null);
			holder = new UpdateImageHolder(this);
			holder.image = ((ImageView) view
					.findViewById(R.id.iv_item));
			holder.vipBadge = ((ImageView) view
					.findViewById(R.id.iv_onlytovip));
			url = (String) this.items.get(position);
			view.setTag(holder);
		} else {
			holder = (UpdateImageHolder) view.getTag();
			url = (String) this.items.get(position);
		}
		ImageLoader.getInstance(context).displayResized(holder.image, url, R.drawable.userinterface_default, imageSize, imageSize, vipMode);
		// vipMode is set only in the constructor, so every cell of one adapter shows the badge, or
		// none does; a new listener is attached on each bind.
		if (vipMode != 0) {
			holder.vipBadge.setVisibility(View.VISIBLE);
			holder.vipBadge
					.setOnClickListener(new OpenVipClickListener(this));
		}
		return view;
	}

}
