package kankan.wheel.widget;

// Stands in for the wheel widget's listener of current-item changes.
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
