/*
 * Converts dp to whole pixels with the display density, rounding to nearest (3 dp at density 1.5
 * gives 5), and reads the screen width in pixels.
 */
package com.example.timemarket.utils;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
