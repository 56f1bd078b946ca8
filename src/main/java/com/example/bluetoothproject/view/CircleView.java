/*
 * Draws one blue ring whose stroke is a twelfth of the view's shorter side.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的圆环
 */
public class CircleView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x2b, 0x9c, 0xe0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		// The radius subtracts a full stroke: a 240-pixel view gives stroke 20 and radius 100, so
		// the ring's outer edge is at 110.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - stroke, paint);
	}
}
