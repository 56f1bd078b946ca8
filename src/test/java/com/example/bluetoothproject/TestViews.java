package com.example.bluetoothproject;

import java.lang.reflect.Field;

/** Reads what a view of the app keeps to draw (its ring's percentage, a chart's values). */
public final class TestViews {

	public static Object field(Object view, String name) throws Exception {
		// Walks up to the superclasses, since the field may be private in a parent view. If no
		// class declares it, NoSuchFieldException is thrown.
		for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(view);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
