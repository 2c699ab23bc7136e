/*
 * Checks the update service the menu starts: it finds newer authors and quotes, offers them in a
 * dialog, and stores them when the user accepts. A second run with nothing newer shows nothing.
 * The service works off the main thread, so runService polls until the service stops itself.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.torletor.quiz6_2.message.CheckUpdatesService;
import com.torletor.quiz6_2.message.DAO;
import com.torletor.quiz6_2.message.UpdatesDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check that the menu starts, against the stand-in's updates.tsv. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** Runs the service with the intent the menu started it with, until it stops itself. */
	private static void runService(Intent intent) throws InterruptedException {
		// Flags 0 and start id 1, as the system would deliver the menu's intent.
		ServiceController<CheckUpdatesService> controller = Robolectric.buildService(CheckUpdatesService.class, intent).create().startCommand(0, 1);
		// Waits up to ten seconds in 100 ms steps.
		for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
			Thread.sleep(100);
		}
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		QuizTestSupport.idle();
		controller.destroy();
	}

	@Test
	public void newerAuthorsAndQuotesAreOfferedAndStored() throws Exception {
		QuizTestSupport.freshMenu();
		Intent started = shadowOf(QuizTestSupport.app()).getNextStartedService();
		assertEquals(CheckUpdatesService.class.getName(), started.getComponent().getClassName());
		DAO db = new DAO(QuizTestSupport.app());
		db.open();
		// The installed database starts at author 1 and quote 3.
		assertEquals(1, db.getLastAuthor());
		assertEquals(3, db.getLastQuote());

		runService(started);
		// Held so that the storing task runs only at runTasks, after the dialog is accepted.
		QuizTestSupport.holdTasks();
		UpdatesDialogActivity dialog = QuizTestSupport.startNext(UpdatesDialogActivity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		QuizTestSupport.idle();
		QuizTestSupport.runTasks();
		assertTrue(dialog.isFinishing());
		// Accepting stores the newer rows: the last author becomes 2 and the last quote 5.
		assertEquals(2, db.getLastAuthor());
		assertEquals(5, db.getLastQuote());

		runService(started);
		// Run again with the same intent, the service finds nothing newer and starts no screen.
		assertNull("nothing newer, no dialog", shadowOf(QuizTestSupport.app()).getNextStartedActivity());
	}
}
