/*
 * Opens a topic from each preview list and pages through its questions, comparing the screen with
 * the static question lists the handlers hold. Each list must offer six topics; tapping one starts
 * the preview through startNext, and lstQuestions is read only afterwards, once it holds the
 * opened topic's twelve questions. freshMenu in install gives every test a newly copied database.
 */
package com.torletor.quiz6_2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.bean.OX_QuestionHandler;
import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.bean.QuestionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preview lists and the page-through preview screens. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	@Before
	public void install() {
		QuizTestSupport.freshMenu();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void openTopic(Activity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		// Both lists must offer exactly six topics.
		assertEquals(6, listView.getAdapter().getCount());
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
	}

	@Test
	public void oxPreviewPagesThroughTheTopic() {
		openTopic(QuizTestSupport.start(OX_LevelActivity.class, new Intent()), 1);
		OX_SingleAnsQuizActivity preview = QuizTestSupport.startNext(OX_SingleAnsQuizActivity.class);
		OX_Question first = OX_QuestionHandler.lstQuestions.get(0);
		// Position 1 is level 2, so the first question's category must equal that level's
		// le_country column.
		Cursor topic = QuizTestSupport.level(2);
		assertEquals(topic.getString(topic.getColumnIndex("le_country")), first.getQuiz_category());
		assertEquals(first.getQuestion(), text(preview, R.id.txtQuestion));

		// Prev on the first question stays at 1/12; twelve Next taps stop at 12/12 and do not run
		// past the end.
		preview.findViewById(R.id.btnPrev).performClick();
		assertEquals("1/12", text(preview, R.id.txtQuestionNO));
		preview.findViewById(R.id.btnShowAnsware).performClick();
		assertEquals(first.isQuestionTrue() ? "O" : "X", text(preview, R.id.txtAnsware));

		for (int i = 0; i < 12; i++) {
			preview.findViewById(R.id.btnNext).performClick();
		}
		assertEquals("12/12", text(preview, R.id.txtQuestionNO));
		OX_Question last = OX_QuestionHandler.lstQuestions.get(11);
		assertEquals(last.getQuestion(), text(preview, R.id.txtQuestion));
		preview.findViewById(R.id.btnShowAnsware).performClick();
		assertEquals(last.isQuestionTrue() ? "O" : "X", text(preview, R.id.txtAnsware));
		preview.findViewById(R.id.btnPrev).performClick();
		assertEquals("11/12", text(preview, R.id.txtQuestionNO));
	}

	@Test
	public void multipleChoicePreviewShowsAnswerExplanationAndPage() {
		openTopic(QuizTestSupport.start(LevelActivity.class, new Intent()), 0);
		SingleAnsQuizActivity preview = QuizTestSupport.startNext(SingleAnsQuizActivity.class);
		preview.findViewById(R.id.btnNext).performClick();
		Question second = QuestionHandler.lstQuestions.get(1);
		assertEquals(second.getQuestion(), text(preview, R.id.txtQuestion));
		// Until revealed, the answer view shows a placeholder prompt instead of the answer.
		assertEquals("예상해 보세요.", text(preview, R.id.txtAnsware));
		preview.findViewById(R.id.btnShowAnsware).performClick();
		preview.findViewById(R.id.btnShowExplane).performClick();
		assertEquals(second.getAnsware(), text(preview, R.id.txtAnsware));
		assertEquals(second.getExplane(), text(preview, R.id.txtExplane));
		assertEquals(second.getQuiz_page(), text(preview, R.id.quiz_page));

		// Going back past the first question stays on 1/12 and clears the explanation shown for
		// the second.
		preview.findViewById(R.id.btnPrev).performClick();
		preview.findViewById(R.id.btnPrev).performClick();
		assertEquals("1/12", text(preview, R.id.txtQuestionNO));
		assertEquals("", text(preview, R.id.txtExplane));
	}
}
