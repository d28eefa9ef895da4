package kankan.wheel.widget;

// Stands in for the wheel widget's listener of scrolling start and end.
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
