/*
 * Shared helpers for the Robolectric tests: a fresh-install menu, starting screens from the
 * intents the app sends, driving the paused main looper, and holding AsyncTasks until asked. Tests
 * call freshMenu or start, then startNext to follow each screen change. holdTasks must come before
 * runTasks, since runTasks uses the executor holdTasks sets; that executor is static and replaced
 * on each holdTasks.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torletor.quiz6_2.message.DAO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/**
 * What the tests share: a fresh install, the screens the app starts, and running its background
 * work to the end.
 */
final class QuizTestSupport {

	static final String PACKAGE = "com.torletor.quiz6_2";
	private static PausedExecutorService executor;

	private QuizTestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Removes the database copy that an earlier run left, as on a fresh install. The menu's
	 * checkDB copies it again.
	 */
	static void removeInstalledDatabase() {
		// The app's database folder; the file is deleted first because a folder is deleted only
		// when empty.
		File folder = new File("/data/data/" + PACKAGE + "/databases");
		new File(folder, "database.db").delete();
		folder.delete();
	}

	static MenuHomeScreenActivity freshMenu() {
		removeInstalledDatabase();
		return Robolectric.buildActivity(MenuHomeScreenActivity.class).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Asserts that the app started the given screen last, and starts it with the app's intent.
	 */
	static <T extends Activity> T startNext(Class<T> screen) {
		// Idles first so work posted by a click has started its screen.
		idle();
		// This takes the intent off the queue, so each started screen is checked once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** AsyncTasks wait in this executor until runTasks. */
	static void holdTasks() {
		executor = new PausedExecutorService();
		// Routes AsyncTask execution to the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	static void runTasks() {
		// Runs every held task, then idles so results posted back to the main thread reach the
		// views.
		executor.runAll();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void later(long millis) {
		// Moves the paused looper's clock forward, running messages due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lifts a finger on the dialog now showing, as the answer dialogs wait for. */
	static void tapDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		long now = SystemClock.uptimeMillis();
		// An ACTION_UP at 0,0 stamped with the current uptime.
		dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	static Cursor level(int levelNo) {
		DAO db = new DAO(app());
		db.open();
		// Opens a new DAO on each call and returns its cursor; neither is closed here.
		return db.getOneLevel(levelNo);
	}

	static int column(Cursor c, String name) {
		return c.getInt(c.getColumnIndex(name));
	}
}
