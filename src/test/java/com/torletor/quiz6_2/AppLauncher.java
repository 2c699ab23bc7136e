/*
 * Boots the app in Robolectric the way the home screen would. It starts the launcher activity,
 * then waits up to ten seconds for the activity that one starts next. It starts that second screen
 * and renders it to a PNG file.
 */
package com.torletor.quiz6_2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the launcher does: the manifest's MAIN/LAUNCHER
 * activity, then the screen it hands over to. Prints that screen and saves a PNG of it.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package manager resolves the MAIN/LAUNCHER activity declared in the manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		System.out.println("Started " + splash.getClass().getName());

		// The splash hands over on its own thread after its intro.
		Intent next = null;
		// This waits up to 100 rounds of 100 ms; each round runs queued main-looper work so the
		// splash's hand-over can be recorded.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		Activity front = start(next);
		System.out.println("In front: " + front.getClass().getName());

		View decor = front.getWindow().getDecorView();
		// Width and height come from the laid-out window, which setup() has already made visible.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Passing -Dscreenshot=<path> changes where the PNG is written.
		String file = System.getProperty("screenshot", "target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The screen class is read from the intent's component; asSubclass throws if that class is
		// not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
