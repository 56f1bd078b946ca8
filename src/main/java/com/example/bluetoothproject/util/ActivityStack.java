/*
 * Tracks open activities in a static stack in insertion order, letting callers get the newest,
 * close one by instance or exact class, or close all.
 */
package com.example.bluetoothproject.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
	
	private static Stack<Activity> mStack = null;

	/**
	 * Each construction replaces the shared static stack, so activities added through an earlier
	 * instance stop being tracked.
	 */
	public ActivityStack() {
		mStack = new Stack<Activity>();
	}

	public void add(Activity activity) {
		mStack.add(activity);

	}

	public Activity current() {
		return mStack.lastElement();
	}

	public void finish() {
		finish(mStack.lastElement());
	}

	public void finish(Activity activity) {
		if (activity != null) {
			mStack.remove(activity);
			activity.finish();
		}
	}

	public void finish(Class<?> cls) {
		// iterate over a copy, finish(Activity) removes from the stack
		for (Activity activity : new ArrayList<Activity>(mStack)) {
			// Uses exact class equality, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				finish(activity);
			}
		}
	}

	public void finishAll() {
		int cnt = mStack.size();
		for (int i = 0; i < cnt; i++) {
			if (null != mStack.get(i)) {
				mStack.get(i).finish();
			}
		}
		mStack.clear();
	}

	public void AppExit() {
		try {
			finishAll();
		} catch (Exception e) {
		}
	}
}
