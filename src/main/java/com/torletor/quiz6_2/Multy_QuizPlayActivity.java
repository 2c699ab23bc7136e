/*
 * Runs the two-player multiple-choice game. onCreate loads the topic's questions, shuffles a copy
 * into play order and shows the first question. Each answer button calls btnClick through the
 * layout. btnClick awards the round, hides every button and posts nextQuestionRunnable 2.5 s later
 * to move on. After the tenth round, showAnsSaveQuizCompletedDialog stores the running score and
 * the bottom player's count, then opens the multiplayer result screen. Only the bottom player's
 * points go into the stored score.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.Question;
import com.torletor.quiz6_2.dao.QuestionsDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Two-player multiple-choice quiz on one screen: the top player's views are drawn upside down.
 * The first press decides each of the ten rounds: a right choice scores for the one who pressed,
 * a wrong one for the other player.
 */
public class Multy_QuizPlayActivity extends Activity {

	/**
	 * Index of the last round, not a count: rounds 0 through 9 make ten. nextQuestionRunnable ends
	 * the game once the index passes this value.
	 */
	private static final int NO_OF_QUESTION = 9;
	private static final int[] TOP_BUTTONS = { R.id.btnAnswerTop1, R.id.btnAnswerTop2, R.id.btnAnswerTop3, R.id.btnAnswerTop4 };
	private static final int[] BOTTOM_BUTTONS = { R.id.btnAnswerBottom1, R.id.btnAnswerBottom2, R.id.btnAnswerBottom3, R.id.btnAnswerBottom4 };

	private OX_UpsideDownText upsideTxtQuestionTop, upSideDowntxtTrue, UpSideDownTxtTotalQuestion;
	private TextView txtQuestionBottom, txtTrue, txtTotalQuestion, multi_gamer;
	private Button btnSmailTop, btnSmailBottom;
	private Button[] topButtons = new Button[4];
	private Button[] bottomButtons = new Button[4];
	private SharedPreferences settings;
	private AnswerSound sound;

	private List<Question> levelQuestions;
	private List<Question> playQuizquestions;
	/**
	 * 0-based index into playQuizquestions. showQuestion and btnClick read it, and only
	 * nextQuestionRunnable moves it forward.
	 */
	int currentIndexQuestion = 0;
	int levelNo = 1;
	/**
	 * The bottom player's running total. It is loaded from "multi_player_true_score", gains 10 for
	 * each round the bottom player takes, and is written back when the game ends.
	 */
	private int score = 0;
	/**
	 * Round wins of each side in this game only; they start at zero and are never loaded.
	 */
	private int topTrueCount, bottomTrueCount;
	private Handler delayhandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multy_player);

		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		// Starts from the stored total, so score accumulates across games.
		score = settings.getInt("multi_player_true_score", 0);
		sound = new AnswerSound(this, settings);
		// The starting intent must carry extras. Without them, getExtras() returns null and this
		// call fails.
		levelNo = getIntent().getExtras().getInt("level_no");

		findViewById(R.id.layout_mul_gamer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Multy_QuizPlayActivity.this, SettingActivity.class));
			}
		});
		multi_gamer = (TextView) findViewById(R.id.mul_gamer);
		upsideTxtQuestionTop = (OX_UpsideDownText) findViewById(R.id.upsideTxtQuestionTop);
		upSideDowntxtTrue = (OX_UpsideDownText) findViewById(R.id.upSideDowntxtTrue);
		UpSideDownTxtTotalQuestion = (OX_UpsideDownText) findViewById(R.id.UpSideDownTxtTotalQuestion);
		txtQuestionBottom = (TextView) findViewById(R.id.txtQuestionBottom);
		txtTrue = (TextView) findViewById(R.id.txtTrue);
		txtTotalQuestion = (TextView) findViewById(R.id.txtTotalQuestion);
		btnSmailTop = (Button) findViewById(R.id.btnSmailTop);
		btnSmailBottom = (Button) findViewById(R.id.btnSmailBottom);
		for (int i = 0; i < 4; i++) {
			topButtons[i] = (Button) findViewById(TOP_BUTTONS[i]);
			bottomButtons[i] = (Button) findViewById(BOTTOM_BUTTONS[i]);
		}

		// QuestionsDAO takes the level + 1, as QuestionHandler passes it.
		levelQuestions = new QuestionsDAO(getPackageName()).getSingleAnswareQuestion(levelNo + 1);
		// Only a copy is shuffled, so levelQuestions is left as it was. There is no subList here,
		// but indices 0 to 9 are read, so a topic needs at least ten questions.
		playQuizquestions = new ArrayList<Question>(levelQuestions);
		Collections.shuffle(playQuizquestions);
		showQuestion();
	}

	/**
	 * Shows the current question to both players with the same four choices, and restores the
	 * answer buttons.
	 */
	private void showQuestion() {
		Question question = playQuizquestions.get(currentIndexQuestion);
		// Puts the 1-based round number in front of the question; index 0 shows "1번: ".
		String text = (currentIndexQuestion + 1) + "번: " + question.getQuestion();
		upsideTxtQuestionTop.setText(text);
		txtQuestionBottom.setText(text);
		// One call serves both sides, so both players see the same four choices in the same order.
		List<String> choices = QuizPlayActivity.getChoices(levelQuestions, question);
		for (int i = 0; i < 4; i++) {
			topButtons[i].setText(choices.get(i));
			bottomButtons[i].setText(choices.get(i));
			topButtons[i].setVisibility(View.VISIBLE);
			bottomButtons[i].setVisibility(View.VISIBLE);
		}
		// Hides the faces left over from the previous round.
		btnSmailTop.setVisibility(View.GONE);
		btnSmailBottom.setVisibility(View.GONE);
	}

	Runnable nextQuestionRunnable = new Runnable() {
		@Override
		public void run() {
			currentIndexQuestion++;
			// Reads the index after the increment. 10 is greater than 9 and ends the game after
			// ten rounds, while 1 to 9 show the next question.
			if (currentIndexQuestion > NO_OF_QUESTION) {
				showAnsSaveQuizCompletedDialog();
			} else {
				showQuestion();
			}
		}
	};

	/**
	 * Reached from the answer buttons' android:onClick. Only the first press of a round counts,
	 * since all answer buttons are hidden until the next question.
	 */
	public void btnClick(View v) {
		// True only when the pressed view's id is one of the top row's ids; any other button
		// counts as the bottom player's.
		boolean isTop = false;
		for (int id : TOP_BUTTONS) {
			isTop |= v.getId() == id;
		}
		// Compares the button's text with the answer text. getChoices builds the choices from
		// answer strings, so the right button always matches.
		boolean isRight = ((Button) v).getText().toString()
				.equals(playQuizquestions.get(currentIndexQuestion).getAnsware());
		// The top player takes the round with a right choice of its own or a wrong one of the
		// bottom player.
		boolean topTakes = isTop == isRight;
		// As on the OX screen, the bottom player's point sounds right and the top player's wrong.
		if (topTakes) {
			// Worked through the rule: if the top player presses a wrong choice, isTop is true and
			// isRight is false, so the bottom player scores. If the bottom player presses a wrong
			// choice, both are false, so the top player scores.
			topTrueCount++;
			sound.play(false);
		} else {
			bottomTrueCount++;
			// Only the bottom player's round wins add to the stored score; a top win adds nothing
			// to it.
			score += 10;
			sound.play(true);
		}
		// The round winner's side gets the smiling face and the other side gets the sad one.
		btnSmailTop.setBackgroundResource(topTakes ? R.drawable.smile_top : R.drawable.sad_top);
		btnSmailBottom.setBackgroundResource(topTakes ? R.drawable.sad_bottom : R.drawable.smile_bottom);
		btnSmailTop.setVisibility(View.VISIBLE);
		btnSmailBottom.setVisibility(View.VISIBLE);

		// Each side shows its own count in its first label and the opponent's in the second.
		txtTrue.setText("" + bottomTrueCount);
		txtTotalQuestion.setText("" + topTrueCount);
		upSideDowntxtTrue.setText("" + topTrueCount);
		UpSideDownTxtTotalQuestion.setText("" + bottomTrueCount);
		for (int i = 0; i < 4; i++) {
			topButtons[i].setVisibility(View.GONE);
			bottomButtons[i].setVisibility(View.GONE);
		}
		// The 2500 ms pause lets both players see the faces and counts. onDestroy removes this
		// pending callback.
		delayhandler.postDelayed(nextQuestionRunnable, 2500);
	}

	public void showAnsSaveQuizCompletedDialog() {
		SharedPreferences.Editor editor = settings.edit();
		// The score keeps growing across games, while the count stored here is only this game's
		// bottom wins and replaces the earlier count.
		editor.putInt("multi_player_true_score", score);
		editor.putInt("multi_player_true_count", bottomTrueCount);
		editor.commit();
		Intent i = new Intent(this, QuizCompletedForMultiPlayerDialog.class);
		// Passes on the level number that this screen was started with, under the same "level_no"
		// key.
		i.putExtra("level_no", levelNo);
		startActivity(i);
		// Finishing here keeps the ended game off the back stack.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a name changed in SettingActivity, which the name row opens.
		multi_gamer.setText("나: " + settings.getString("student_name", "<미설정(클릭)>"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A round still waiting for its next question must not end the game after the players left.
		delayhandler.removeCallbacks(nextQuestionRunnable);
		// Released after the callback is removed, so no pending round plays a sound on freed
		// players.
		sound.release();
	}
}
