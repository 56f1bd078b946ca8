/*
 * Adds text labels under the base chart's bars. ViewFlush with labels stores a copy of them, then
 * hands the values to the base method, which redraws.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 睡眠柱状图：每小时一根柱，柱下写小时标签（标签可以为 null）
 */
public class HistogramSleepNearView extends HistogramView {

	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] labels;

	public HistogramSleepNearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPaint.setColor(Color.DKGRAY);
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void ViewFlush(double[] values, String[] labels) {
		this.labels = labels == null ? null : labels.clone();
		ViewFlush(values);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Labels are drawn whenever there are values, even when all values are zero and no bars
		// appear.
		if (labels == null || values.length == 0) {
			return;
		}
		float slot = getWidth() / (float) values.length;
		labelPaint.setTextSize(Math.max(10f, slot / 3f));
		for (int i = 0; i < labels.length && i < values.length; i++) {
			if (labels[i] != null) {
				// Each label is centered in its bar's slot, two pixels above the bottom; labels
				// beyond the number of values are skipped.
				canvas.drawText(labels[i], (i + 0.5f) * slot, getHeight() - 2, labelPaint);
			}
		}
	}
}
