/*
 * Falls back to the labeled bar chart when there are no segments or the range is empty, and in
 * every case spreads the x labels along the bottom. The setters for range and labels do not
 * redraw; their values take effect on the next draw.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.example.bluetoothproject.bean.SleepShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠分段图：每段从 offset 分钟起、持续 duration 分钟，高度按睡眠状态；没有分段时按柱状图画
 */
public class SleepChartView extends HistogramSleepNearView {

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<SleepShowData> items;
	private int xMax = 480;
	private int xMin;
	private List<String> xLables = new ArrayList<String>();

	public SleepChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(Color.rgb(0x5e, 0x35, 0xb1));
		itemPaint.setTextSize(24);
	}

	public void setItems(List<SleepShowData> items) {
		this.items = items;
		invalidate();
	}

	public void setxMax(int xMax) {
		this.xMax = xMax;
	}

	public void setxMin(int xMin) {
		this.xMin = xMin;
	}

	public void setxLables(List<String> xLables) {
		this.xLables = xLables;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items == null || items.isEmpty() || xMax <= xMin) {
			super.onDraw(canvas);
		} else {
			float perMinute = getWidth() / (float) (xMax - xMin);
			for (SleepShowData item : items) {
				int mode = Integer.parseInt(item.getMode().trim());
				// Lower modes are taller: mode 1 gives 0.8 of the height, mode 3 gives 0.4, and
				// mode 4 or above gives 0.2. The mode text must parse as an integer.
				float height = getHeight() * 0.8f * Math.max(1, 5 - mode) / 4f;
				// With width 480 and range 0 to 480 each minute is one pixel, so offset 60 and
				// duration 30 span 60 to 90.
				float left = (item.getOffset() - xMin) * perMinute;
				canvas.drawRect(left, getHeight() - height, left + item.getDuration() * perMinute, getHeight() - 30,
						itemPaint);
			}
		}
		for (int i = 0; i < xLables.size(); i++) {
			// The first label starts at 0 and the last ends at the right edge, with the rest
			// evenly spaced between them.
			float x = xLables.size() == 1 ? 0 : i * (getWidth() - itemPaint.measureText(xLables.get(i))) / (xLables.size() - 1);
			canvas.drawText(xLables.get(i), x, getHeight() - 4, itemPaint);
		}
	}
}
