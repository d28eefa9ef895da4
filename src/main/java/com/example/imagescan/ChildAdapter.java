/*
 * Reuses the folder grid's cell recycling and image loading for one folder's photo paths, and adds
 * a check box per cell that mirrors whether that path is in selected.
 */
package com.example.imagescan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one folder, each with a check box that shows whether it is picked.
 */
class ChildAdapter extends GroupAdapter
{
	/**
	 * Picked paths in pick order. ShowImageActivity adds and removes entries here and returns this
	 * same list.
	 */
	final ArrayList<String> selected = new ArrayList<String>();

	ChildAdapter(final Context context, final List<String> list,
			final GridView gridView)
	{
		super(context, list, gridView);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutIds.grid_child_item, null);
		}
		final String path = (String) list.get(position);
		((CheckBox) convertView.findViewById(ViewIds.child_checkbox))
				.setChecked(selected.contains(path));
		showImage((MyImageView) convertView.findViewById(ViewIds.child_image),
				path);
		return convertView;
	}
}
