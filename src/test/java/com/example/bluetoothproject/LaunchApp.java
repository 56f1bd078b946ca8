/*
 * Launches the activity the manifest declares for the launcher, lets the main looper run for a
 * while, prints every visible text and writes a picture of the screen. The NATIVE graphics mode on
 * the class makes the drawing produce real pixels.
 */
package com.example.bluetoothproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, in Robolectric (the host here): not part of the test suite.
 * mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * prints the texts on the first screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		TestServer.get();
		ShadowBand.bindableService();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is found through the package manager, and the first match is used.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0)
				.activityInfo.name;
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), main).setup().get();
		// Fifty idle rounds with a 20 ms sleep give background work about a second to post its
		// results.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + name);
		print(root);
		// Draws the whole decor view into a bitmap of its laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path is resolved from the working directory, so the target folder must
		// exist.
		FileOutputStream out = new FileOutputStream("target/launch.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/launch.png");
	}

	/**
	 * Walks the view tree depth first; an invisible view is skipped together with its children,
	 * and an empty TextView prints its hint, or "null" when there is none.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
