/*
 * Adds no behavior to LinearLayout; it only gives layouts a class of its own.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 广告栏的容器
 */
public class GuangGaoLayout extends LinearLayout {

	public GuangGaoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
