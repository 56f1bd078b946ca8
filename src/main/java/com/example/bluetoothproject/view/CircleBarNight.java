/*
 * Lets the ring view show free text in its center instead of only a number.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 睡眠的圆形进度条：中间显示睡眠时长
 */
public class CircleBarNight extends CircleBar {

	public CircleBarNight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}
}
