/*
 * Keeps a copy of the bar values. On each draw it finds their maximum and paints one bar per value
 * in equal slots; nothing is drawn when there are no values or none is above zero.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 柱状图：ViewFlush 传入各柱的数值后重画，柱高按最大值缩放
 */
public class HistogramView extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected double[] values = new double[0];

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x2b, 0x9c, 0xe0));
	}

	public void ViewFlush(double[] values) {
		// The array is copied, so later changes by the caller do not show; a null array throws
		// NullPointerException.
		this.values = values.clone();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double max = 0;
		for (double v : values) {
			max = Math.max(max, v);
		}
		if (values.length == 0 || max <= 0) {
			return;
		}
		float slot = getWidth() / (float) values.length;
		for (int i = 0; i < values.length; i++) {
			float top = (float) (getHeight() * (1 - values[i] / max));
			// Each bar fills the middle half of its slot: width 300 with values {2, 4, 1} gives
			// slots of 100, and the first bar spans 25 to 75 with its top at half height.
			canvas.drawRect(i * slot + slot / 4, top, (i + 1) * slot - slot / 4, getHeight(), paint);
		}
	}
}
