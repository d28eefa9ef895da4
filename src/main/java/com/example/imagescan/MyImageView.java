package com.example.imagescan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells its measured size, so images are decoded at the size shown.
 */
public class MyImageView extends ImageView
{
	SizeListener sizeListener;

	public MyImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (sizeListener != null)
		{
			// Called on every measure, which can repeat several times for the same size.
			sizeListener.onSizeChanged(getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
