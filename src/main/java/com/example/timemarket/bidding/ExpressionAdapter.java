/*
 * Shows expression icons where each item is the name of a drawable resource, resolved to a
 * resource id each time a row is bound.
 */
package com.example.timemarket.bidding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.example.timemarket.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter {

	public ExpressionAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, so the root's layout_ attributes in row_expression are
			// not applied.
			convertView = View.inflate(getContext(), R.layout.row_expression,
					null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_expression);

		// the item is the drawable's resource name
		String filename = (String) getItem(position);
		// getIdentifier returns 0 when no drawable has that name, so each item must be a drawable
		// name without its extension.
		int id = getContext().getResources().getIdentifier(filename,
				"drawable", getContext().getPackageName());
		imageView.setImageResource(id);

		return convertView;
	}

}
