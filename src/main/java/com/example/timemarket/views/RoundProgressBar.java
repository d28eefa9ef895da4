/*
 * Draws a pale full ring, a blue arc over it for the progress and the centred percentage text, all
 * sized from the view's smaller side.
 */
package com.example.timemarket.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100), the percentage in its middle.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the smaller side but at least 4 px, and the radius is pulled
		// in by half the stroke so the ring stays inside the view: 120×120 gives stroke 10 and
		// radius 55.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90 degrees starts the arc at the top; progress 25 sweeps 90 degrees. The value is used
		// as given, so 0-100 keeps the arc within one turn.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
		// until the glyphs' middle sits on cy.
		canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
