/*
 * Stand-in for xUtils 2 (not served by any registry here), written from the app's callers:
 * marks a field that ViewUtils.inject fills with the view of the given id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
