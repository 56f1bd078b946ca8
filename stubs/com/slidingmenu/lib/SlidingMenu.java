/*
 * Stand-in for the SlidingMenu library (not served here), written from the app's callers: a side menu
 * behind the activity's content. toggle() opens and closes it; with TOUCHMODE_FULLSCREEN a horizontal
 * swipe over the content does the same.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View content;
	private int behindWidth;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean showing;
	private float downX;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Ignored in this stub, unlike the library, where the mode picks the side the menu opens from.
	 */
	public void setMode(int mode) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (menu != null) {
			menu.getLayoutParams().width = width;
		}
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		addView(menu, 0, new LayoutParams(behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content inside this view, above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here, so this stub always wraps the child of android.R.id.content;
		// the library moves the window decor's child instead for SLIDING_WINDOW.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		showing = !showing;
		menu.setVisibility(showing ? View.VISIBLE : View.GONE);
		content.setTranslationX(showing ? behindWidth : 0);
		content.setAlpha(showing ? 1 - fadeDegree : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if ((dx > touchSlop && !showing) || (dx < -touchSlop && showing)) {
				toggle();
				return true;
			}
		}
		return false;
	}
}
