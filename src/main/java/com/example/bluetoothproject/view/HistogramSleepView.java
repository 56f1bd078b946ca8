/*
 * A bar chart view that draws exactly like HistogramView, with no changes.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 月睡眠时长柱状图
 */
public class HistogramSleepView extends HistogramView {

	public HistogramSleepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
