package com.example.timemarket.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose measured size can be forced, e.g. to a square, instead of the video's aspect.
 */
public class MyVideoView extends VideoView {
	private int forcedWidth;
	private int forcedHeight;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoSize(int width, int height) {
		forcedWidth = width;
		forcedHeight = height;
		// requestLayout makes the new size apply at the next measure.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values must be positive; zero or a negative value falls back to the platform's
		// sizing from the video's aspect.
		if (forcedWidth > 0 && forcedHeight > 0) {
			// The measure specs are ignored here, so the parent's constraints cannot shrink this
			// view.
			setMeasuredDimension(forcedWidth, forcedHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
