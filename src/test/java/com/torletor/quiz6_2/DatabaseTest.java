/*
 * Checks the installed database and the DAOs over it directly, without playing any round. The
 * tests cover the copy made on first start, the six level rows and their zeroed counters, and that
 * result writes touch only their own row. They also check what the question DAOs and handlers
 * return for a topic. Each test starts from QuizTestSupport.freshMenu and a DAO opened on the
 * application context.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.bean.OX_QuestionHandler;
import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.bean.QuestionHandler;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;
import com.torletor.quiz6_2.message.DAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private DAO db;

	@Before
	public void install() {
		QuizTestSupport.freshMenu();
		db = new DAO(QuizTestSupport.app());
		db.open();
	}

	private String topicName(int levelNo) {
		// A topic's name is its le_country value, which the question rows carry as quiz_category.
		Cursor c = db.getOneLevel(levelNo);
		return c.getString(c.getColumnIndex("le_country"));
	}

	@Test
	public void menuCopiesTheDatabaseIntoAnEmptyFolder() {
		// The empty folder means createDataBase finds no file there and has to copy the asset.
		QuizTestSupport.removeInstalledDatabase();
		File folder = new File("/data/data/" + QuizTestSupport.PACKAGE + "/databases");
		folder.mkdirs();
		QuizTestSupport.start(MenuHomeScreenActivity.class, new Intent());
		// A non-empty file shows the asset's bytes arrived, not just a file created by opening the
		// database.
		assertTrue(new File(folder, "database.db").length() > 0);
	}

	@Test
	public void levelsComeBackSixInOrderWithTheirCounters() {
		Cursor c = db.getLevels();
		assertEquals(6, c.getCount());
		Set<String> names = new HashSet<String>();
		// The cursor advances along with levelNo, so row k must hold _leid and le_web_id k; the
		// names are collected to prove all six differ.
		for (int levelNo = 1; levelNo <= 6; levelNo++, c.moveToNext()) {
			assertEquals(levelNo, QuizTestSupport.column(c, "_leid"));
			assertEquals(levelNo, QuizTestSupport.column(c, "le_web_id"));
			for (String counter : new String[] { "le_times", "le_completed", "le_points", "le_ox_times", "le_ox_points", "le_open" }) {
				assertEquals(counter, 0, QuizTestSupport.column(c, counter));
			}
			names.add(c.getString(c.getColumnIndex("le_country")));
		}
		assertEquals(6, names.size());
	}

	@Test
	public void playResultsChangeOnlyTheirOwnRow() {
		// Going by the assertions, the arguments are level, open flag, OX plays and OX points,
		// then level, completed flag, plays and points.
		db.setOXQuizPlayCompleted(3, 1, 2, 40);
		db.setQuizPlayCompleted(3, 1, 1, 100);
		Cursor c = db.getOneLevel(3);
		assertEquals(1, QuizTestSupport.column(c, "le_open"));
		assertEquals(2, QuizTestSupport.column(c, "le_ox_times"));
		assertEquals(40, QuizTestSupport.column(c, "le_ox_points"));
		assertEquals(1, QuizTestSupport.column(c, "le_completed"));
		assertEquals(1, QuizTestSupport.column(c, "le_times"));
		assertEquals(100, QuizTestSupport.column(c, "le_points"));
		Cursor other = db.getOneLevel(4);
		assertEquals(0, QuizTestSupport.column(other, "le_open"));
		assertEquals(0, QuizTestSupport.column(other, "le_completed"));
	}

	@Test
	public void oxRoundDrawsTenQuestionsOfItsTopicOnly() {
		// The two-argument form takes 9 as the last index, which gives ten rows, and passes level
		// 2 unchanged.
		List<OX_Question> questions = new OX_QuestionsDAO(QuizTestSupport.PACKAGE).getTrueFalseQuestionRendom(9, 2);
		assertEquals(10, questions.size());
		Set<String> texts = new HashSet<String>();
		Set<Boolean> flags = new HashSet<Boolean>();
		for (OX_Question q : questions) {
			assertEquals(topicName(2), q.getQuiz_category());
			texts.add(q.getQuestion());
			flags.add(q.isQuestionTrue());
		}
		assertEquals(10, texts.size());
		// Both true and false statements must appear among the ten drawn.
		assertEquals(2, flags.size());
	}

	@Test
	public void handlersGiveAllOfTheTopicsQuestions() {
		// Topic 1 must yield 12 questions, each with an answer, an explanation and the page
		// suffix.
		new QuestionHandler(QuizTestSupport.PACKAGE, 1);
		assertEquals(12, QuestionHandler.lstQuestions.size());
		for (Question q : QuestionHandler.lstQuestions) {
			assertEquals(topicName(1), q.getQuiz_category());
			assertFalse(q.getAnsware().isEmpty());
			assertFalse(q.getExplane().isEmpty());
			assertTrue(q.getQuiz_page().endsWith("쪽"));
		}
		new OX_QuestionHandler(QuizTestSupport.PACKAGE, 6);
		assertEquals(12, OX_QuestionHandler.lstQuestions.size());
		assertEquals(topicName(6), OX_QuestionHandler.lstQuestions.get(0).getQuiz_category());
	}
}
