/*
 * Plays the multiple-choice and OX challenge rounds through their real screens and checks what
 * each round leaves behind: scores in the "preferences" file, counters in the levels table, and a
 * locked or unlocked result dialog. Each test starts from QuizTestSupport.freshMenu. The play
 * helpers build an answer key straight from the question DAOs, open a topic in the list screen,
 * and answer by matching the question text on screen. Text is used because the round draws its
 * questions in its own random order.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;
import com.torletor.quiz6_2.dao.QuestionsDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/** The challenge rounds, played through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	private SharedPreferences settings;

	@Before
	public void install() {
		QuizTestSupport.freshMenu();
		// Mode 0 is MODE_PRIVATE, the same file SettingActivity and the play screens use.
		settings = QuizTestSupport.app().getSharedPreferences("preferences", 0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void openTopic(Activity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		// The row view comes from the adapter, and its position doubles as the item id for the
		// click.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
	}

	private static void assertLocked(Activity result, boolean locked) {
		ImageView icon = (ImageView) result.findViewById(R.id.complete_icon);
		// The result counts as locked exactly when the completion icon was built from the lock
		// drawable.
		assertEquals(locked, shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.lock);
	}

	/** Answers the multiple-choice round right, except the question at wrongAt (-1: none). */
	private QuizPlayActivity playMultipleChoice(int levelNo, int wrongAt) {
		Map<String, String> answers = new HashMap<String, String>();
		// getSingleAnswareQuestion subtracts 1, so passing levelNo + 1 gives the questions with
		// quiz_level = levelNo.
		for (Question q : new QuestionsDAO(QuizTestSupport.PACKAGE).getSingleAnswareQuestion(levelNo + 1)) {
			answers.put(q.getQuestion(), q.getAnsware());
		}
		// List rows start at 0, so topic levelNo sits at row levelNo - 1.
		openTopic(QuizTestSupport.start(Before_LevelsActivity.class, new Intent()), levelNo - 1);
		QuizPlayActivity play = QuizTestSupport.startNext(QuizPlayActivity.class);
		// A full round has ten questions, and a perfect run is expected to reach 100.
		for (int i = 0; i < 10; i++) {
			String answer = answers.get(text(play, R.id.txtQuestion));
			for (int id : QuizPlayActivity.ANSWER_BUTTONS) {
				Button choice = (Button) play.findViewById(id);
				// != acts as exclusive-or: on a normal question it clicks the button showing the
				// answer, and at wrongAt it clicks the first button not showing it.
				if (choice.getText().toString().equals(answer) != (i == wrongAt)) {
					choice.performClick();
					break;
				}
			}
			QuizTestSupport.tapDialog();
			// A wrong answer ends the round, so there is no next question to wait for.
			if (i == wrongAt) {
				break;
			}
			QuizTestSupport.later(500);
		}
		return play;
	}

	@Test
	public void perfectMultipleChoiceRoundPassesTheTopic() {
		QuizPlayActivity play = playMultipleChoice(2, -1);
		assertTrue(play.isFinishing());
		// The store starts fresh, so after one perfect round the total equals that round's score.
		assertEquals(100, settings.getInt("last_level_score", 0));
		assertEquals(100, settings.getInt("total_score", 0));
		assertEquals(1, QuizTestSupport.column(QuizTestSupport.level(2), "le_completed"));
		assertEquals(1, QuizTestSupport.column(QuizTestSupport.level(2), "le_times"));
		assertEquals(100, QuizTestSupport.column(QuizTestSupport.level(2), "le_points"));

		QuizCompletedDialog result = QuizTestSupport.startNext(QuizCompletedDialog.class);
		assertTrue(text(result, R.id.txtLevelHeading).endsWith(result.getString(R.string.finished)));
		assertLocked(result, false);
		result.findViewById(R.id.btnPlayAgain).performClick();
		// Play Again relaunches the same topic, carrying level_no 2 again.
		assertEquals(2, QuizTestSupport.startNext(QuizPlayActivity.class).getIntent().getIntExtra("level_no", 0));
	}

	@Test
	public void wrongChoiceEndsTheRoundAtOnce() {
		playMultipleChoice(4, 3);
		// A miss at index 3 leaves three right answers (indices 0 to 2), which gives 30 if ten
		// right answers give 100.
		assertEquals(30, settings.getInt("last_level_score", 0));
		// The points are recorded even though the topic is not marked completed.
		assertEquals(0, QuizTestSupport.column(QuizTestSupport.level(4), "le_completed"));
		assertEquals(30, QuizTestSupport.column(QuizTestSupport.level(4), "le_points"));
		QuizCompletedDialog result = QuizTestSupport.startNext(QuizCompletedDialog.class);
		assertTrue(text(result, R.id.txtLevelHeading).endsWith(result.getString(R.string.not_completed)));
		assertLocked(result, true);
	}

	/** Native graphics, as on a device, where decoding a missing stream gives no bitmap. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void topicListShowsAMissingFlagAndAnEmptyTable() {
		// This writes straight into the installed copy, so the list screens started next read the
		// changed rows.
		SQLiteDatabase levels = SQLiteDatabase.openDatabase(QuizTestSupport.app().getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Row 1 now names a flag image that does not exist; its row must still render, showing the
		// topic name.
		levels.execSQL("UPDATE levels SET le_flag = 'missing.png' WHERE _leid = 1");
		ListView list = (ListView) QuizTestSupport.start(Before_LevelsActivity.class, new Intent()).findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		Cursor first = QuizTestSupport.level(1);
		assertEquals(first.getString(first.getColumnIndex("le_country")), ((TextView) row.findViewById(R.id.textView1)).getText().toString());

		// An empty levels table must give an empty list, not an error.
		levels.execSQL("DELETE FROM levels");
		list = (ListView) QuizTestSupport.start(Before_LevelsActivity.class, new Intent()).findViewById(R.id.list);
		assertEquals(0, list.getAdapter().getCount());
		levels.close();
	}

	/** Answers the OX round right, except the question at wrongAt (-1: none). */
	private void playOX(int levelNo, int wrongAt) {
		Map<String, Boolean> truth = new HashMap<String, Boolean>();
		// The single-argument OX query also subtracts 1, so levelNo + 1 selects topic levelNo.
		for (OX_Question q : new OX_QuestionsDAO(QuizTestSupport.PACKAGE).getTrueFalseQuestionRendom(levelNo + 1)) {
			truth.put(q.getQuestion(), q.isQuestionTrue());
		}
		openTopic(QuizTestSupport.start(Before_OxLevelsActivity.class, new Intent()), levelNo - 1);
		OX_QuizPlayActivity play = QuizTestSupport.startNext(OX_QuizPlayActivity.class);
		for (int i = 0; i < 10; i++) {
			boolean isTrue = truth.get(text(play, R.id.txtOxQuestion));
			// The same exclusive-or picks the opposite button only at wrongAt.
			play.findViewById(isTrue != (i == wrongAt) ? R.id.btnTrue : R.id.btnFalse).performClick();
			QuizTestSupport.tapDialog();
			if (i == wrongAt) {
				break;
			}
			QuizTestSupport.later(500);
		}
	}

	@Test
	public void perfectOXRoundOpensTheTopic() {
		playOX(3, -1);
		assertEquals(100, settings.getInt("ox_last_level_score", 0));
		assertEquals(1, QuizTestSupport.column(QuizTestSupport.level(3), "le_open"));
		assertEquals(1, QuizTestSupport.column(QuizTestSupport.level(3), "le_ox_times"));
		OX_QuizCompletedDialog result = QuizTestSupport.startNext(OX_QuizCompletedDialog.class);
		assertTrue(text(result, R.id.txtLevelHeading).endsWith(result.getString(R.string.finished)));
		result.findViewById(R.id.btnPlayAgain).performClick();
		assertEquals(3, QuizTestSupport.startNext(OX_QuizPlayActivity.class).getIntent().getIntExtra("ox_level_no", 0));
	}

	@Test
	public void wrongOXAnswerEndsTheRoundAtOnce() {
		// The play count is set to 1 beforehand, so the test can tell that a failed round leaves
		// it unchanged.
		settings.edit().putInt("ox_how_many_time_play_quiz", 1).commit();
		// A miss at index 0 means no right answers, so the expected score is 0.
		playOX(5, 0);
		// The default of -1 makes a missing key fail, instead of passing as 0.
		assertEquals(0, settings.getInt("ox_last_level_score", -1));
		assertEquals("a failed round keeps the play count", 1, settings.getInt("ox_how_many_time_play_quiz", 0));
		// The failing answer must trigger a 200 ms vibration without the setting ever having been
		// saved.
		assertEquals("vibration is on by default", 200L,
				shadowOf((Vibrator) QuizTestSupport.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(0, QuizTestSupport.column(QuizTestSupport.level(5), "le_open"));
		assertLocked(QuizTestSupport.startNext(OX_QuizCompletedDialog.class), true);
	}
}
