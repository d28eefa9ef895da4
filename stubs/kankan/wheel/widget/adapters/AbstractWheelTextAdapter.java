/*
 * Reuses a cached view; a built TextView is centred, padded top and bottom by text size times
 * density over two, and gets the set size and colour.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// Stands in for the wheel widget's text adapter: item views from a layout (0: a plain TextView)
// whose text view (by id; 0: the item itself) shows getItemText.
public abstract class AbstractWheelTextAdapter {
	private final Context context;
	private final int itemResource;
	private int itemTextResource;
	private int textSize = 18;
	private int textColor = Color.BLACK;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null && itemResource != 0)
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		if (view == null) {
			TextView text = new TextView(context);
			int pad = (int) (textSize * context.getResources().getDisplayMetrics().density / 2);
			text.setPadding(0, pad, 0, pad);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(textSize);
			text.setTextColor(textColor);
			view = text;
		}
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		return view;
	}
}
