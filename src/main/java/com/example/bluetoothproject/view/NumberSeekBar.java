/*
 * A SeekBar that draws its progress number above the track. The setters set the text size, the
 * color and extra offsets, which onDraw reads.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 在滑块上方显示当前数值的 SeekBar
 */
public class NumberSeekBar extends SeekBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int imagePaddingLeft, imagePaddingTop;
	private int textPaddingLeft, textPaddingTop;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
	}

	public void setTextSize(int size) {
		// The size is given in scaled pixels and turned into pixels.
		paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setMyPadding(int left, int top, int right, int bottom) {
		// Extra top padding equal to the text size leaves room for the number, so setTextSize
		// should be called first.
		setPadding(left, top + (int) paint.getTextSize(), right, bottom);
	}

	public void setImagePadding(int left, int top) {
		imagePaddingLeft = left;
		imagePaddingTop = top;
	}

	public void setTextPadding(int left, int top) {
		textPaddingLeft = left;
		textPaddingTop = top;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int track = getWidth() - getPaddingLeft() - getPaddingRight();
		float x = getPaddingLeft() + imagePaddingLeft + textPaddingLeft
				+ (getMax() == 0 ? 0 : track * getProgress() / (float) getMax());
		canvas.drawText(String.valueOf(getProgress()), x, paint.getTextSize() + imagePaddingTop + textPaddingTop, paint);
	}
}
