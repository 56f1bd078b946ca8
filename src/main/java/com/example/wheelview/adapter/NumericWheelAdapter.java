/*
 * Supplies the text for a numeric wheel: item i shows minValue + i, formatted with format when one
 * is given, followed by the label.
 */
package com.example.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮的数据：从 min 到 max，按 format 格式化，后面加上单位标签
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Both ends are included, so 0 to 59 gives 60 items; the index passed to getItemText must stay
	 * below this count.
	 */
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		int value = minValue + index;
		return (format != null ? String.format(format, value) : String.valueOf(value)) + label;
	}
}
