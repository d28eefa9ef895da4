/*
 * Draws the 26 letters A to Z evenly down the view's height and reports a letter each time a press
 * or drag enters a new row. The field touched holds the highlighted row, or -1 when no finger is
 * down. onDraw uses it for both the grey backdrop and the letter colour.
 */
package com.eltetor.list.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar: the section letters (the CityName values A-Z) top to bottom; touching or sliding
 * over one reports it to the listener.
 */
public class MyLetterListView extends View {
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterChangeListener listener;
	private int touched = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (touched >= 0)
			canvas.drawColor(Color.argb(0x40, 0, 0, 0));
		// Each row gets an equal share of the height. The text size is 80% of the smaller of row
		// height and view width, so a letter fits its cell either way.
		float cell = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == touched ? Color.rgb(0x33, 0xb5, 0xe5) : Color.DKGRAY);
			// The baseline is shifted by half of ascent plus descent, so each glyph's middle sits
			// at its row's centre (row 0 of a 20 px cell centres at y 10).
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a row, clamped so a drag above or below the view gives A or Z. For example,
		// with height 520 and y 45: 45/520*26 = 2.25, which truncates to 2, so the letter is "C".
		int index = Math.min(letters.length - 1, Math.max(0, (int) (event.getY() / getHeight() * letters.length)));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
		} else if (index != touched) {
			touched = index;
			if (listener != null)
				listener.onLetterChanged(letters[index]);
		}
		invalidate();
		// Returning true claims the gesture, so the later MOVE and UP events keep arriving here.
		return true;
	}
}
