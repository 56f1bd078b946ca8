/*
 * The setters store an angle, a center value and a percent, then ask for a redraw. onDraw paints a
 * gray full ring, then a blue arc over it, then the two texts.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：圆环按角度（0 到 360）画出进度，中间是数值，下面是完成百分比
 */
public class CircleBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float sweepAngle;
	private int percent;
	protected String text = "0";

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 进度角度，超过 360 时画满一圈 */
	public void setProgress(float sweepAngle, int mode) {
		// Values are clamped, so -10 draws no arc and 400 draws a full ring.
		this.sweepAngle = Math.min(360f, Math.max(0f, sweepAngle));
		invalidate();
	}

	public void setCurrText(int value) {
		text = String.valueOf(value);
		invalidate();
	}

	/** 完成百分比，不封顶 */
	public void setBFText(int percent) {
		this.percent = percent;
		invalidate();
	}

	public void startCustomAnimation() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// For a 280-pixel square the stroke is 20 and the ring spans 20 to 260, centered in the
		// view.
		float stroke = size / 14f;
		RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
		oval.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x2b, 0x9c, 0xe0));
		// Starting at -90 degrees puts the start of the arc at twelve o'clock, and it sweeps
		// clockwise.
		canvas.drawArc(oval, -90, sweepAngle, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 6f);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
		paint.setTextSize(size / 10f);
		// The percent line sits one value-text height below the center line.
		canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + size / 6f, paint);
	}
}
