package kankan.wheel.widget.adapters;

import android.content.Context;

// Stands in for the wheel widget's adapter of a string array.
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
