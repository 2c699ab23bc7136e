/*
 * Lets the user study one topic's multiple-choice questions freely, with no scoring. onCreate
 * reads "level_no" from the intent and has QuestionHandler load that level into its static list.
 * It then shows the first question. The buttons move an index through the list, and showQuestion
 * redraws from that index each time. Each redraw hides the answer, explanation and page, so the
 * user must reveal them again for every question.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.QuestionHandler;

/**
 * Pages through the shared QuestionHandler.lstQuestions list one question at a time, the
 * multiple-choice twin of OX_SingleAnsQuizActivity. The answer and explanation stay hidden until
 * their buttons are pressed.
 */
public class SingleAnsQuizActivity extends Activity implements View.OnClickListener {

	/**
	 * A zero-based index into QuestionHandler.lstQuestions, kept between 0 and totalQuestion - 1
	 * by the Prev and Next checks.
	 */
	private int currentQuestion = 0;
	private int totalQuestion = 0;
	private TextView txtQuestion, txtQuestionNO, lblAnsware, txtAnsware, txtExplane, quiz_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_play_quiz);

		lblAnsware = (TextView) findViewById(R.id.lblAnsware);
		quiz_page = (TextView) findViewById(R.id.quiz_page);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtAnsware = (TextView) findViewById(R.id.txtAnsware);
		txtQuestionNO = (TextView) findViewById(R.id.txtQuestionNO);
		txtExplane = (TextView) findViewById(R.id.txtExplane);
		int[] CLICKABLES = new int[] { R.id.txtMenu, R.id.btnNext, R.id.btnPrev, R.id.btnShowAnsware, R.id.btnShowExplane };
		for (int id : CLICKABLES) {
			findViewById(id).setOnClickListener(this);
		}

		// The starting intent must carry extras; a missing "level_no" key reads as 0.
		int levelNo = getIntent().getExtras().getInt("level_no");
		// The new instance is dropped; the screen then reads only the static lstQuestions.
		new QuestionHandler(getPackageName(), levelNo);
		totalQuestion = QuestionHandler.lstQuestions.size();
		((TextView) findViewById(R.id.textView1)).setText(QuestionHandler.lstQuestions.get(0).getQuiz_category());
		showQuestion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtMenu:
			finish();
			break;
		case R.id.btnPrev:
			// On the first question the index stays, and so does the screen.
			if (currentQuestion > 0) {
				currentQuestion--;
				showQuestion();
			}
			break;
		case R.id.btnNext:
			// Next stops at the last index: with 12 questions the index stays at 11, and the
			// screen is not redrawn.
			if (currentQuestion < totalQuestion - 1) {
				currentQuestion++;
				showQuestion();
			}
			break;
		case R.id.btnShowAnsware:
			lblAnsware.setText("정답: ");
			txtAnsware.setText(QuestionHandler.lstQuestions.get(currentQuestion).getAnsware());
			break;
		case R.id.btnShowExplane:
			txtExplane.setText(QuestionHandler.lstQuestions.get(currentQuestion).getExplane());
			// The page reference is revealed together with the explanation, not with the answer.
			quiz_page.setText(QuestionHandler.lstQuestions.get(currentQuestion).getQuiz_page());
			break;
		default:
			break;
		}
	}

	// Shows the question at currentQuestion with its answer, explanation and page hidden.
	private void showQuestion() {
		txtQuestion.setText(QuestionHandler.lstQuestions.get(currentQuestion).getQuestion());
		lblAnsware.setText("정답을 ");
		txtAnsware.setText("예상해 보세요.");
		txtExplane.setText("");
		quiz_page.setText("");
		// currentQuestion + 1 is added as ints before any string is met, so index 2 of 12 shows
		// "3/12", not "21/12".
		txtQuestionNO.setText(currentQuestion + 1 + "/" + totalQuestion);
	}
}
