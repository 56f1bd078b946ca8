/*
 * A ListView with a refresh header and a tappable load-more footer. Touch handling watches for a
 * downward pull from the top and calls onRefresh once the pull passes a threshold; a footer tap
 * calls onLoadMore. The refreshing and loading flags block repeat calls until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.example.bluetoothproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bluetoothproject.R;

/**
 * 下拉刷新、点击底部加载更多的 ListView：第一行是刷新头（位置 0），最后一行是“查看更多”
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View header;
	private final View footer;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerHint;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	/**
	 * 60 dp in pixels: at a density of 2, a pull must exceed 120 pixels.
	 */
	private final float pullDistance;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The header is added as not selectable. It stays in the list even when hidden, so data
		// rows start at position 1.
		addHeaderView(header, null, false);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
	}

	private void startLoadMore() {
		// Does nothing while a load is running, when loading is switched off, or when no listener
		// is set.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerHint.setText(R.string.xlistview_header_hint_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
				// The hint switches to ready only while the list shows its first row and the pull
				// passes the threshold.
				headerHint.setText(ev.getY() - downY > pullDistance ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
					&& ev.getY() - downY > pullDistance && listener != null) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The list still gets every event, so normal scrolling goes on.
		return super.onTouchEvent(ev);
	}
}
