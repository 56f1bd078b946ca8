/*
 * Trims trailing zeros from decimal number text.
 */
package com.example.bluetoothproject.util;

/**
 * 数值文本处理
 */
public class ValueUtils {

	/** 去掉小数点后多余的 0，全是 0 时连小数点一起去掉："12.0" -> "12"，"12.50" -> "12.5" */
	public static String subZeroAndDot(String s) {
		// Only text with a dot is touched, so "100" keeps its zeros.
		if (s != null && s.matches("-?\\d+\\.\\d*")) {
			s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return s;
	}
}
