/*
 * Checks where the splash sends the user: to login on a fresh install, to the menu once
 * setting_effect is false, and nowhere after back. The splash runs on real time, so these tests
 * sleep the thread instead of advancing the looper, then poll for the started intent.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the splash, taps it to skip the wait, and returns the screen it hands over to. */
	private Intent splashHandsOver() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash ignores taps for its first 200 ms.
		Thread.sleep(400);
		long now = SystemClock.uptimeMillis();
		// A down touch after the ignored interval skips the remaining wait.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = null;
		// Polls for up to 3 s in 100 ms steps.
		for (int i = 0; i < 30 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(QuizTestSupport.app()).getNextStartedActivity();
		}
		assertNotNull("the splash started nothing", next);
		return next;
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Thread.sleep(400);
		// After back, even a touch must start nothing within half a second.
		splash.onBackPressed();
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(500);
		assertNull(shadowOf(QuizTestSupport.app()).getNextStartedActivity());
	}

	@Test
	public void freshInstallGoesToLogin() throws Exception {
		assertEquals(LoginNameActivity.class.getName(), splashHandsOver().getComponent().getClassName());
	}

	@Test
	public void registeredUserGoesToMenu() throws Exception {
		QuizTestSupport.app().getSharedPreferences("preferences", 0).edit().putBoolean("setting_effect", false).commit();
		Intent next = splashHandsOver();
		assertEquals(MenuHomeScreenActivity.class.getName(), next.getComponent().getClassName());
		// The menu copies the database again when built, so the earlier copy is removed first.
		QuizTestSupport.removeInstalledDatabase();
		QuizTestSupport.start(MenuHomeScreenActivity.class, next);
	}
}
