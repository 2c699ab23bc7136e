/*
 * Runs a multiple-choice challenge round. onCreate opens the DAO, reads the level's points, passes
 * and completed flag, picks ten shuffled questions and shows the first. onClick scores a tap,
 * commits the lifetime counters and opens a full-screen answer dialog. Releasing a touch on that
 * dialog either posts mUpdateTimeTask after a right answer, or, after a wrong answer or the tenth
 * right one, writes the level row through db.setQuizPlayCompleted and calls saveScore. saveScore
 * stores the totals and opens QuizCompletedDialog. The DAO stays open until onDestroy.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.dao.QuestionsDAO;
import com.torletor.quiz6_2.message.DAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multiple-choice challenge round: ten random questions of the topic, four choices each. One wrong
 * choice ends the round; ten right ones pass the topic (le_completed = 1).
 */
public class QuizPlayActivity extends Activity implements View.OnClickListener {

	/**
	 * Index of the last question: ten questions use indices 0 to 9, and subList takes
	 * NO_OF_QUESTION + 1 of them.
	 */
	private static int NO_OF_QUESTION = 9;
	static final int[] ANSWER_BUTTONS = { R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4 };

	// 레벨 컬럼 이름 상수.
	static final String KEY_COMPLETED = "le_completed";
	static final String KEY_POINTS = "le_points";
	static final String KEY_TIMES = "le_times";

	DAO db;
	Cursor c;
	/**
	 * The level row's values, loaded in onCreate. They stay 0 when the row is missing.
	 */
	int le_points = 0;
	int le_times = 0;
	int le_completed = 0;

	private Dialog dialog = null;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private AnswerSound sound;

	private TextView txtTrue, txtFalseQuestion, txtTotalqst, txtQuestion, txtTotalScore, title;
	private Button[] answerButtons = new Button[4];

	private List<Question> levelQuestions;
	private List<Question> playQuizquestions;
	private int currentIndexQuestion = 0;
	/**
	 * Answers given in this round. Once the current question is answered, it equals
	 * currentIndexQuestion + 1, which is how onClick recognises an already answered question.
	 */
	private int countQuestionCompleted = 0;
	private int trueCount = 0;
	private int falseCount = 0;
	private boolean isAnsTrueOrFalse = false;
	private int levelNo = 1;
	private int totalScore = 0;
	/**
	 * Set only when the round is passed, and saveScore writes it only then.
	 */
	private int howManyTimesPlayQuiz = 0;
	/**
	 * Lifetime answer count kept in preferences, separate from this round's
	 * countQuestionCompleted.
	 */
	private int count_question_completed = 0;
	/**
	 * Lifetime count of right answers kept in preferences, used for the every-tenth toast.
	 */
	private int countRightAnsware = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_quiz_play);

		db = new DAO(this);
		db.open();

		for (int i = 0; i < ANSWER_BUTTONS.length; i++) {
			answerButtons[i] = (Button) findViewById(ANSWER_BUTTONS[i]);
			answerButtons[i].setOnClickListener(this);
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titleBar);
		title = (TextView) layout.findViewById(R.id.title);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		TextView scoreTitle = (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		scoreTitle.setText("SCORE");
		txtTotalScore = (TextView) layout.findViewById(R.id.scoreValue);
		txtTotalScore.setTypeface(tf);
		ImageButton backButton = (ImageButton) layout.findViewById(R.id.back);
		backButton.setVisibility(View.GONE);

		txtTrue = (TextView) findViewById(R.id.txtTrue);
		txtFalseQuestion = (TextView) findViewById(R.id.txtFalseQuestion);
		txtTotalqst = (TextView) findViewById(R.id.txtTotalqst);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);

		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		sound = new AnswerSound(this, settings);
		totalScore = settings.getInt("total_score", 0);
		count_question_completed = settings.getInt("count_question_completed", 0);
		countRightAnsware = settings.getInt("count_right_answare_questions", 0);

		// The starting intent must carry extras. Without them, getExtras() returns null and this
		// call fails.
		levelNo = getIntent().getExtras().getInt("level_no");
		c = db.getOneLevel(levelNo);
		// The cursor must already be on its row. With no row, the three level values stay 0.
		if (c.getCount() != 0) {
			le_points = c.getInt(c.getColumnIndex(KEY_POINTS));
			le_times = c.getInt(c.getColumnIndex(KEY_TIMES));
			le_completed = c.getInt(c.getColumnIndex(KEY_COMPLETED));
		}
		c.close();

		// QuestionsDAO takes the level + 1, as QuestionHandler passes it.
		levelQuestions = new QuestionsDAO(getPackageName()).getSingleAnswareQuestion(levelNo + 1);
		playQuizquestions = new ArrayList<Question>(levelQuestions);
		Collections.shuffle(playQuizquestions);
		// Keeps the first ten of the shuffled copy. subList throws if the topic has fewer than ten
		// questions.
		playQuizquestions = playQuizquestions.subList(0, NO_OF_QUESTION + 1);

		title.setText(getString(R.string.level) + ": " + levelNo);
		txtTotalScore.setText("" + totalScore);
		txtTrue.setText(trueCount + "");
		txtFalseQuestion.setText(falseCount + "");
		showQuestion();
	}

	/**
	 * The question's own answer and three other answers of the same topic, shuffled.
	 */
	static List<String> getChoices(List<Question> levelQuestions, Question question) {
		// Answers equal to the right one are dropped, so the right answer appears only once. At
		// least three other answers must remain, or subList(0, 3) throws.
		List<String> others = new ArrayList<String>();
		for (Question q : levelQuestions) {
			if (!q.getAnsware().equals(question.getAnsware())) {
				others.add(q.getAnsware());
			}
		}
		// Shuffling and then taking three gives random wrong choices. The second shuffle puts the
		// right answer on a random button.
		Collections.shuffle(others);
		// Copied into a new list, so adding the right answer changes only the choices and not the
		// others list.
		List<String> choices = new ArrayList<String>(others.subList(0, 3));
		choices.add(question.getAnsware());
		Collections.shuffle(choices);
		return choices;
	}

	private void showQuestion() {
		Question question = playQuizquestions.get(currentIndexQuestion);
		txtQuestion.setText(question.getQuestion());
		// Shows progress as one plus the index, so index 4 shows "5/10".
		txtTotalqst.setText((currentIndexQuestion + 1) + "/10");
		List<String> choices = getChoices(levelQuestions, question);
		for (int i = 0; i < answerButtons.length; i++) {
			answerButtons[i].setText(choices.get(i));
		}
	}

	/**
	 * Posted 500 ms after the dialog is released following a right answer. It is the only place
	 * the index moves forward.
	 */
	final Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			currentIndexQuestion += 1;
			showQuestion();
		}
	};

	@Override
	public void onClick(View v) {
		// The question just answered stays on screen until mUpdateTimeTask moves on; a tap before
		// then would answer it again.
		if (countQuestionCompleted > currentIndexQuestion) {
			return;
		}
		// The lifetime count grows on every answer, right or wrong, and is committed with this
		// tap.
		editor = settings.edit();
		countQuestionCompleted++;
		count_question_completed++;
		editor.putInt("count_question_completed", count_question_completed);
		String choice = ((Button) v).getText().toString();
		if (choice.equals(playQuizquestions.get(currentIndexQuestion).getAnsware())) {
			isAnsTrueOrFalse = true;
			trueCount += 1;
			totalScore += 10;
			countRightAnsware++;
			// Fires on every tenth lifetime right answer, such as the 30th.
			if (countRightAnsware % 10 == 0) {
				Toast.makeText(this, "지금까지 객관식 퀴즈 " + countRightAnsware + "문제를 맞추었습니다.", Toast.LENGTH_SHORT).show();
			}
			editor.putInt("count_right_answare_questions", countRightAnsware);
			txtTrue.setText(trueCount + "");
			txtTotalScore.setText(totalScore + "");
		} else {
			isAnsTrueOrFalse = false;
			falseCount += 1;
			txtFalseQuestion.setText(falseCount + "");
		}
		// Commits the counters before the dialog opens, so they are stored even if the round never
		// finishes.
		editor.commit();
		showTrueFalseDialog();
	}

	public void showTrueFalseDialog() {

		dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar) {
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
					// Continues only after a right answer with at most nine answered. The tenth
					// right answer makes countQuestionCompleted 10, which is more than 9, so it
					// takes the other branch with trueCount 10 and passes the topic.
					if (isAnsTrueOrFalse && countQuestionCompleted <= NO_OF_QUESTION) {
						new Handler().postDelayed(mUpdateTimeTask, 500L);
					} else {
						// The round is over: ten right answers pass the topic, any other ending keeps
						// le_completed as it was. The points are added either way.
						if (trueCount == 10) {
							// The play count is read from preferences plus one; saveScore stores
							// it.
							howManyTimesPlayQuiz = settings.getInt("how_many_time_play_quiz", 0) + 1;
							if (howManyTimesPlayQuiz % 10 == 0) {
								Toast.makeText(QuizPlayActivity.this, "지금까지 객관식 도전하기를 " + howManyTimesPlayQuiz + "번 참여하였습니다.", Toast.LENGTH_SHORT).show();
							}
							Toast.makeText(QuizPlayActivity.this, "객관식 도전하기 " + levelNo + "주제를 통과하였습니다. 친구와 함께 '객관식 퀴즈마주보기'로 실력을 겨뤄보세요.", Toast.LENGTH_SHORT).show();
							le_times++;
							le_completed = 1;
						}
						// Points build up across rounds. For example, 40 stored plus 3 right
						// answers in this round saves 70. le_times counts only passes.
						db.setQuizPlayCompleted(levelNo, le_completed, le_times, le_points + (trueCount * 10));
						saveScore();
					}
				}
				// Every touch is consumed, so the touch that dismisses the dialog does not reach
				// the screen below it.
				return true;
			}
		};
		dialog.setContentView(R.layout.ox_activity_single_player_true_false);
		// The dialog cannot be cancelled, so only a released touch moves the game on.
		dialog.setCancelable(false);

		Question question = playQuizquestions.get(currentIndexQuestion);
		((TextView) dialog.findViewById(R.id.txtQuestion)).setText(question.getQuestion());
		((TextView) dialog.findViewById(R.id.txtRightAnsware)).setText("정답: " + question.getAnsware());
		TextView imgAnsTrueORFalse = (TextView) dialog.findViewById(R.id.imgAnsTrueORFalse);
		TextView ContinueGame = (TextView) dialog.findViewById(R.id.txttapContinue);

		// After the last question the prompt changes to the result label.
		if (countQuestionCompleted > NO_OF_QUESTION) {
			ContinueGame.setText("결과 보기");
		}
		if (isAnsTrueOrFalse) {
			sound.play(true);
			imgAnsTrueORFalse.setText("정답입니다.");
			imgAnsTrueORFalse.setTextAppearance(this, R.style.OX_answareRightStyle);
		} else {
			sound.play(false);
			ContinueGame.setText("결과 보기");
			imgAnsTrueORFalse.setText("오답입니다.");
			imgAnsTrueORFalse.setTextAppearance(this, R.style.OX_answareWrongeStyle);
		}

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * total_score is cumulative across rounds, while last_level_score holds only this round's
	 * points, for example 30 for three right answers.
	 */
	protected void saveScore() {
		editor = settings.edit();
		if (trueCount == 10) {
			editor.putInt("how_many_time_play_quiz", howManyTimesPlayQuiz);
		}
		editor.putInt("total_score", totalScore);
		editor.putInt("last_level_score", (trueCount * 10));
		editor.commit();

		Intent intent = new Intent(this, QuizCompletedDialog.class);
		intent.putExtra("level_no", levelNo);
		startActivity(intent);
		// Finishing keeps the ended round off the back stack behind the result screen.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back only shows a hint, so a round can end only through the answer dialog.
		Toast.makeText(this, "문제를 계속 풀어보세요.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO opened in onCreate, which stayed open for the whole round.
		db.closeDatabase();
		sound.release();
	}
}
