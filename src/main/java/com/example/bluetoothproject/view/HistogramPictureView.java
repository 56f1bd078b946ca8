/*
 * Draws exactly like HistogramView, under its own type for layouts.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 月运动距离柱状图
 */
public class HistogramPictureView extends HistogramView {

	public HistogramPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
