/*
 * Checks that the missing-call notice screen inflates its layout and shows the title string from
 * the packaged resources.
 */
package com.example.bluetoothproject;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissingCallNoticeActivityTest {

	@Test
	public void showsItsLayoutFromThePackagedResources() {
		MissingCallNoticeActivity activity = Robolectric.buildActivity(MissingCallNoticeActivity.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Expects the first child of the layout's root view to be the title TextView.
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(activity.getString(R.string.title_activity_missing_call_notice), title.getText().toString());
	}
}
