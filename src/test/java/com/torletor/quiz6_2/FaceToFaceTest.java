/*
 * Drives the two-player grids and games through Robolectric. It checks which topics the grids open
 * and how counts, scores, wins and losses land in the shared preferences. Each test starts from
 * freshMenu, so the database is copied anew, and the DAO opened in install marks topics passed
 * before a grid is built. A game is played by reading each question off the bottom half, finding
 * its answer in a map built from the question DAOs, tapping a button, then advancing the main
 * looper 2500 ms so the next round shows. Result screens are built from the intent the game itself
 * sent.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;
import com.torletor.quiz6_2.dao.QuestionsDAO;
import com.torletor.quiz6_2.message.DAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** The face-to-face grids and games, played through their screens. */
@RunWith(RobolectricTestRunner.class)
public class FaceToFaceTest {

	/**
	 * The app's "preferences" file, mode 0 (private), where the games leave their counts and win
	 * or loss tallies; read back after play.
	 */
	private SharedPreferences settings;
	/**
	 * Marks single-player topics passed, which is what unlocks cells in the face-to-face grids.
	 */
	private DAO db;

	@Before
	public void install() {
		QuizTestSupport.freshMenu();
		settings = QuizTestSupport.app().getSharedPreferences("preferences", 0);
		db = new DAO(QuizTestSupport.app());
		db.open();
	}

	/** Taps a grid cell; returns whether its lock was showing. */
	private static boolean tapCell(Activity grid, int position) {
		GridView levelsGrid = (GridView) grid.findViewById(R.id.levelsGrid);
		// The adapter builds a fresh cell for the position so its lock icon can be read; the click
		// is delivered as if that cell were tapped, with the id equal to the position.
		View cell = levelsGrid.getAdapter().getView(position, null, levelsGrid);
		levelsGrid.performItemClick(cell, position, position);
		return cell.findViewById(R.id.level_lock).getVisibility() == View.VISIBLE;
	}

	private static void assertLockedDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A locked tap must show an alert with the locked message and start no screen;
		// getNextStartedActivity also takes the intent off the queue.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("잠겨져 있습니다."));
		assertNull(shadowOf(QuizTestSupport.app()).getNextStartedActivity());
	}

	@Test
	public void gridsOpenOnlyPassedTopics() {
		// Topic 2 passed: in the multiple-choice grid position 0 (topic 1) stays locked and
		// position 1 opens. Positions are zero-based and levels one-based, so position 1 launches
		// level_no 2.
		db.setQuizPlayCompleted(2, 1, 1, 100);
		Activity grid = QuizTestSupport.start(After_LevelsActivity.class, new Intent());
		assertTrue(tapCell(grid, 0));
		assertLockedDialog();
		assertTrue(!tapCell(grid, 1));
		assertEquals(2, QuizTestSupport.startNext(Multy_QuizPlayActivity.class).getIntent().getIntExtra("level_no", 0));

		// OX topic 5 passed: position 1 must be locked, with its message text checked too, and
		// position 4 must launch level_no 5.
		db.setOXQuizPlayCompleted(5, 1, 1, 100);
		Activity oxGrid = QuizTestSupport.start(After_OxLevelsActivity.class, new Intent());
		assertTrue(tapCell(oxGrid, 1));
		assertLockedDialog();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("'도전하기' OX 퀴즈 2단계"));
		assertTrue(!tapCell(oxGrid, 4));
		assertEquals(5, QuizTestSupport.startNext(OX_MultiPlayerPlayActivity.class).getIntent().getIntExtra("level_no", 0));
	}

	private static String question(Activity game, int id) {
		String shown = ((TextView) game.findViewById(id)).getText().toString();
		// Keeps what follows the first three-character marker, the question as the DAO holds it;
		// with no marker, indexOf gives -1 and the text from index 2 on is returned.
		return shown.substring(shown.indexOf("번: ") + 3);
	}

	@Test
	public void bottomPlayerWinsMultipleChoiceGame() {
		Map<String, String> answers = new HashMap<String, String>();
		// Keys answers by question text so each round's answer can be found from the screen; a
		// question missing here gives a null answer, which matches no button text.
		for (Question q : new QuestionsDAO(QuizTestSupport.PACKAGE).getSingleAnswareQuestion(3)) {
			answers.put(q.getQuestion(), q.getAnsware());
		}
		Intent intent = new Intent().putExtra("level_no", 2);
		Multy_QuizPlayActivity game = QuizTestSupport.start(Multy_QuizPlayActivity.class, intent);
		// Ten rounds; the expected tallies below depend on the split in the comment that follows.
		for (int round = 0; round < 10; round++) {
			String answer = answers.get(question(game, R.id.txtQuestionBottom));
			// Rounds 0-5 the bottom player answers right; rounds 6-8 the top player answers right;
			// round 9 the top player answers wrong, which also scores for the bottom player.
			boolean top = round >= 6;
			boolean right = round < 9;
			for (int k = 1; k <= 4; k++) {
				// Button ids are looked up by name, btnAnswerTop1 to 4 or btnAnswerBottom1 to 4,
				// in the app package.
				int id = game.getResources().getIdentifier((top ? "btnAnswerTop" : "btnAnswerBottom") + k, "id", QuizTestSupport.PACKAGE);
				Button choice = (Button) game.findViewById(id);
				// Taps the first choice whose match with the answer equals right: the correct one
				// when right is true, otherwise the first wrong one.
				if (choice.getText().toString().equals(answer) == right) {
					choice.performClick();
					break;
				}
			}
			// Advances the main looper 2.5 s so the game moves on before the next question is
			// read.
			QuizTestSupport.later(2500);
		}
		// Six bottom answers plus the top player's wrong answer give the bottom player 7; at 10
		// points each that is 70.
		assertEquals(7, settings.getInt("multi_player_true_count", 0));
		assertEquals(70, settings.getInt("multi_player_true_score", 0));

		QuizCompletedForMultiPlayerDialog result = QuizTestSupport.startNext(QuizCompletedForMultiPlayerDialog.class);
		// 7 beats the top player's 3, so the result screen records one win and no loss.
		assertEquals(1, settings.getInt("multi_player_win_count", 0));
		assertEquals(0, settings.getInt("multi_player_lose_count", 0));
		// Play again must relaunch the same level, 2.
		result.findViewById(R.id.btnPlayAgain).performClick();
		assertEquals(2, QuizTestSupport.startNext(Multy_QuizPlayActivity.class).getIntent().getIntExtra("level_no", 0));

		// Five each is a draw: shown as one, and neither tally changes.
		settings.edit().putInt("multi_player_true_count", 5).commit();
		// Restarts the result screen with the count forced to 5 out of 10; the win count stays at
		// 1 from the game above.
		result = QuizTestSupport.start(QuizCompletedForMultiPlayerDialog.class, intent);
		assertEquals("와우! 무승부 입니다.", ((TextView) result.findViewById(R.id.txtHeaderBottom)).getText().toString());
		assertEquals(1, settings.getInt("multi_player_win_count", 0));
		assertEquals(0, settings.getInt("multi_player_lose_count", 0));
	}

	/** Plays an OX game in which the bottom player takes the given number of rounds. */
	private OX_QuizCompletedForMultiPlayerDialog playOX(int bottomRounds) {
		Map<String, Boolean> truth = new HashMap<String, Boolean>();
		// Maps each OX question to its truth; the argument 5 is passed as it stands.
		for (OX_Question q : new OX_QuestionsDAO(QuizTestSupport.PACKAGE).getTrueFalseQuestionRendom(5)) {
			truth.put(q.getQuestion(), q.isQuestionTrue());
		}
		Intent intent = new Intent().putExtra("level_no", 4);
		OX_MultiPlayerPlayActivity game = QuizTestSupport.start(OX_MultiPlayerPlayActivity.class, intent);
		for (int round = 0; round < 10; round++) {
			// Unboxing: a question missing from the map throws NullPointerException here.
			boolean isTrue = truth.get(question(game, R.id.OxtxtQuestionBottom));
			// The first bottomRounds rounds go right to the bottom player and the rest right to
			// the top player, so the bottom count must equal bottomRounds.
			boolean bottom = round < bottomRounds;
			int id = bottom ? (isTrue ? R.id.btnTrueBottom : R.id.btnFalseBottom) : (isTrue ? R.id.btnTrueTop : R.id.btnFalseTop);
			game.findViewById(id).performClick();
			QuizTestSupport.later(2500);
		}
		assertEquals(bottomRounds, settings.getInt("ox_multi_player_true_count", 0));
		return QuizTestSupport.startNext(OX_QuizCompletedForMultiPlayerDialog.class);
	}

	@Test
	public void oxGameCountsWinsAndLosses() {
		// 6 of 10 to the bottom player: one win.
		OX_QuizCompletedForMultiPlayerDialog result = playOX(6);
		assertEquals(1, settings.getInt("ox_multi_player_win_count", 0));
		result.findViewById(R.id.btnPlayAgain).performClick();
		assertEquals(4, QuizTestSupport.startNext(OX_MultiPlayerPlayActivity.class).getIntent().getIntExtra("level_no", 0));

		// 2 of 10: one loss added, the win count unchanged, and the stored score 80 after a game
		// where the top player took 8 rounds.
		playOX(2);
		assertEquals(1, settings.getInt("ox_multi_player_lose_count", 0));
		assertEquals(1, settings.getInt("ox_multi_player_win_count", 0));
		assertEquals(80, settings.getInt("ox_multi_player_true_score", 0));

		// 5 each is a draw, so neither tally moves.
		playOX(5);
		assertEquals("a draw is no loss", 1, settings.getInt("ox_multi_player_lose_count", 0));
		assertEquals(1, settings.getInt("ox_multi_player_win_count", 0));
	}
}
