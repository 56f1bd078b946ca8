package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 好友列表里的圆形头像
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		// Behaves exactly as CircleImageView.
		super(context, attrs);
	}
}
