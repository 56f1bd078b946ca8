/*
 * A wheel picker drawn as text rows, with the middle row as the current item. Dragging adds up
 * finger movement and steps currentItem by whole row heights through setCurrentItem, which wraps
 * or clamps the index. Scroll listeners hear when a drag starts and when it ends. Nothing is drawn
 * or selected until an adapter with items is set.
 */
package com.example.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，中间一项为当前项；循环时首尾相接
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragged;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wrapping handles negatives: with 10 items, -1 becomes 9 and 12 becomes 2; without
			// wrapping they clamp to 0 and 9.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	private float itemHeight() {
		// The floor of 1 avoids dividing by zero while the view has no height.
		return Math.max(1f, getHeight() / (float) visibleItems);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			// Returning true keeps the rest of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			dragged += lastY - event.getY();
			lastY = event.getY();
			// Upward movement is positive: with rows 40 pixels high, a 100-pixel drag moves 2
			// items and keeps 20 pixels for the next move.
			int steps = (int) (dragged / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				dragged -= steps * itemHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float h = itemHeight();
		paint.setTextSize(h * 0.5f);
		int count = adapter.getItemsCount();
		// Rows run from -visibleItems/2 to visibleItems/2, so 5 visible items gives rows -2 to 2.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Each row's baseline sits a fifth of a row below the row's center line; rows are gray
			// except the black middle one.
			float y = getHeight() / 2f + i * h + h * 0.2f;
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
		}
	}
}
