/*
 * Callbacks a wheel sends when a drag begins and when it ends.
 */
package com.example.wheelview;

/**
 * 滚轮开始和停止滚动的监听
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
