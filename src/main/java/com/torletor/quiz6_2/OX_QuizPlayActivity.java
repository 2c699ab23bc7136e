/*
 * Runs one OX (true/false) quiz round for the level named by the "ox_level_no" intent extra.
 * setValue loads that level's stored row through DAO, builds an OX_PlayQuizLevel with its
 * questions, and restores lifetime counters from the "preferences" SharedPreferences. Each tap on
 * True or False scores the current question and opens a full-screen result dialog. Touching that
 * dialog either schedules mUpdateTimeTask to show the next question or, after a wrong answer or
 * the tenth answer, writes the level row and scores through saveScore, which opens
 * OX_QuizCompletedDialog and finishes. LoadQuestions is a second loader that fetches questions as
 * JSON over HTTP.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;
import com.torletor.quiz6_2.message.DAO;
import com.torletor.quiz6_2.playquizbeans.OX_PlayQuizLevel;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OX_QuizPlayActivity extends Activity implements View.OnClickListener {

	/**
	 * Round-end threshold: the round is over once countQuestionCompleted exceeds this, so after
	 * ten answers. It is also passed to OX_PlayQuizLevel and OX_QuestionsDAO as the question
	 * count.
	 */
	private static int OX_NO_OF_QUESTION = 9;
	public static int LEVEL_COMPLETED_TRUE = 1;
	public static int LEVEL_COMPLETED_FOLSE = 2;
	Cursor c;

	DAO db;

	// 레벨 컬럼 이름 상수.
	static final String KEY_ID = "_leid";
	static final String KEY_OPEN = "le_open";
	static final String KEY_OX_POINTS = "le_ox_points";
	static final String KEY_OX_TIMES = "le_ox_times";
	static final String KEY_WEB_ID = "le_web_id";

	/**
	 * Values from the level's database row, read in setValue; le_oxpoints and le_oxtimes feed the
	 * totals written back through setOXQuizPlayCompleted, and le_open is passed on as 1 when it
	 * was 1 and as 0 otherwise.
	 */
	int le_oxpoints = 0;// 내점수
	int le_oxtimes = 0;// 번
	int le_open = 0;
	int leWebId = 0;
	private Dialog dialog = null;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

	private boolean isSoundEffect = false;
	private MediaPlayer rightAnsware, wrongeAnsware;

	private TextView txtTrue;
	private TextView txtFalseQuestion;

	/**
	 * Per-round counts of right and wrong answers; blankAllValue sets both back to zero.
	 */
	private int trueCount = 0;
	private int ox_falseCount = 0;
	private TextView txtQuestion;
	private TextView title;
	private OX_PlayQuizLevel level;

	private List<OX_Question> playQuizquestions = null;
	/**
	 * Index of the question on screen; during a round only mUpdateTimeTask advances it.
	 */
	private int currentIndexQuestion = 0;

	/**
	 * Answers given this round; onClick raises it before scoring, so it runs one ahead of
	 * currentIndexQuestion until the next question appears, which is what the tap guard in onClick
	 * checks.
	 */
	private int countQuestionCompleted = 0;
	/**
	 * Whether the latest answer was right; set in onClick and read by the result dialog to pick
	 * its text and its next step.
	 */
	private boolean isAnsTrueOrFalse = false;
	private int ox_levelNo = 1;
	/**
	 * Cumulative score kept across rounds under "ox_total_score"; each right answer adds 10, but
	 * it is written back only in saveScore.
	 */
	private int ox_totalScore = 0;
	private boolean isVibration = false;
	/**
	 * Lifetime answer count, committed to preferences on every tap.
	 */
	private int ox_count_question_completed = 0;
	private TextView txtTotalqst;

	/**
	 * Count of perfect rounds; raised only when a round ends with trueCount at 10.
	 */
	private int ox_howManyTimesPlayQuiz = 0;
	private TextView txtTotalScore;

	/**
	 * Lifetime right-answer count, committed on each right answer and used for the every-tenth
	 * toast.
	 */
	private int ox_countRightAnsware = 0;

	/**
	 * Raw HTTP body collected by LoadQuestions; lines are appended, so text from several URLs
	 * piles up in one string.
	 */
	String questionJson = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ox_fragment_quiz_play);

		db = new DAO(this);
		db.open();

		int[] CLICKABLES = new int[] { R.id.btnFalse, R.id.btnTrue };
		for (int id : CLICKABLES) {
			findViewById(id).setOnClickListener(this);
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titleBar);
		title = (TextView) layout.findViewById(R.id.title);
		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/DS-DIGII.TTF");

		TextView scoreTitle = (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		scoreTitle.setText("SCORE");
		ImageButton backButton = (ImageButton) layout.findViewById(R.id.back);
		backButton.setVisibility(View.GONE);
		setValue();
	}

	/**
	 * Binds the views, reads settings and the level row, then builds the question set and shows
	 * the question at currentIndexQuestion. It reads ox_level_no from the launching intent's
	 * extras, so the activity expects to be started with that extra.
	 */
	public void setValue() {

		Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/DS-DIGII.TTF");
		txtTrue = (TextView)findViewById(R.id.txtTrue);
		txtTrue.setText(trueCount + "");

		txtFalseQuestion = (TextView)findViewById(R.id.txtFalseQuestion);
		txtFalseQuestion.setText(ox_falseCount + "");

		txtTotalqst = (TextView)findViewById(R.id.txtTotalqst);
		// The counter shows a one-based position: index 0 displays 1/10.
		txtTotalqst.setText((currentIndexQuestion + 1) + "/10");

		txtQuestion = (TextView)findViewById(R.id.txtOxQuestion);
		txtQuestion.setTypeface(tf);

		txtTotalScore = (TextView)findViewById(R.id.scoreValue);
		txtTotalScore.setTypeface(tf);

		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		rightAnsware = MediaPlayer.create(getBaseContext(), R.raw.right_ans);
		rightAnsware.setVolume(1.0f, 1.0f);

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Only silent mode changes anything here: the right-answer player is muted. The
		// wrong-answer player is not created here but on first use in playWrongSound.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:

			rightAnsware.setVolume(0.0f, 0.0f);

			break;
		case AudioManager.RINGER_MODE_VIBRATE:

			break;
		case AudioManager.RINGER_MODE_NORMAL:

			break;
		}

		isSoundEffect = settings.getBoolean("sound_effect", true);
		isVibration = settings.getBoolean("vibration", true);

		Intent intent = getIntent();

		ox_levelNo = intent.getExtras().getInt("ox_level_no");

		c = db.getOneLevel(ox_levelNo);

		// The stored points, play count and open flag are read only when the query returned rows;
		// otherwise they keep their defaults of 0.
		if (c.getCount() != 0) {
			le_oxpoints = c.getInt(c.getColumnIndex(KEY_OX_POINTS));
			le_oxtimes = c.getInt(c.getColumnIndex(KEY_OX_TIMES));
			le_open = c.getInt(c.getColumnIndex(KEY_OPEN));
			leWebId = c.getInt(c.getColumnIndex(KEY_WEB_ID));
		}
		c.close();

		// Builds the level with OX_NO_OF_QUESTION and loads its questions from the database; the
		// first one is shown straight away.
		level = new OX_PlayQuizLevel(ox_levelNo, OX_NO_OF_QUESTION, this);
		level.setQuestionRendomFromDatabase();

		txtQuestion.setText(level.getQuestion().get(currentIndexQuestion).getQuestion());
		title.setText(getString(R.string.level) + ": " + ox_levelNo);

		ox_totalScore = settings.getInt("ox_total_score", 0);
		txtTotalScore.setText("" + ox_totalScore);

		// Lifetime counters restored from preferences; taps and perfect rounds raise them from
		// these values.
		ox_count_question_completed = settings.getInt("ox_count_question_completed", 0);
		ox_countRightAnsware = settings.getInt("ox_count_right_answare_questions", 0);
		ox_howManyTimesPlayQuiz = settings.getInt("ox_how_many_time_play_quiz", 0);

	}

	/**
	 * Posted half a second after a right answer's dialog is dismissed. Raising the index first
	 * both shows the next question and re-enables onClick. Example: after the first answer the
	 * counts are 1 and 0, so taps are blocked; once this runs they are 1 and 1 and the buttons
	 * work again.
	 */
	final Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			currentIndexQuestion += 1;
			try {
				txtQuestion.setText(level.getQuestion().get(currentIndexQuestion).getQuestion());
				txtTotalqst.setText((currentIndexQuestion + 1) + "/10");
			} catch (ArrayIndexOutOfBoundsException e) {

			}
		}
	};

	/**
	 * Shows a full-screen result for the question at currentIndexQuestion, with its correct answer
	 * text, and plays the matching sound. The dialog cannot be cancelled; lifting a finger
	 * anywhere on it dismisses it and decides what follows.
	 */
	public void showTrueFalseDialog() {

		dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar) {
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();

					if (isAnsTrueOrFalse) {
						// 문제를 다풀었다면..
						if (countQuestionCompleted > OX_NO_OF_QUESTION) {
							// Ten right answers makes a perfect round: the play-count and
							// completion toasts fire, le_oxtimes goes up, and the level is stored
							// with open set to 1. Points stored are the old points plus 10 per
							// right answer, e.g. 50 stored and 10 right gives 150.
							if (trueCount == 10) {
								System.out.println("문제풀이 횟수: " + ox_howManyTimesPlayQuiz);
								ox_howManyTimesPlayQuiz++;
								unlockPlayTime(ox_howManyTimesPlayQuiz);
								unlockLevelCompletedAchivement(ox_levelNo);
								le_oxtimes++;
								db.setOXQuizPlayCompleted(ox_levelNo, 1, le_oxtimes, le_oxpoints + (trueCount * 10));
								saveScore();
							} else {
								// Here and in the wrong-answer branch the open flag is kept as it
								// was and le_oxtimes is not raised; only the points grow.
								if (le_open == 1)
									db.setOXQuizPlayCompleted(ox_levelNo, 1, le_oxtimes, le_oxpoints + (trueCount * 10));
								else
									db.setOXQuizPlayCompleted(ox_levelNo, 0, le_oxtimes, le_oxpoints + (trueCount * 10));

								saveScore();
							}

						} else {
							// Round not over: the next question appears after a 500 ms delay.
							Handler delayhandler = new Handler();
							delayhandler.postDelayed(mUpdateTimeTask, 500L);

						}

					} else {
						// A wrong answer ends the round at once; with 3 right before it and 40
						// stored points, 70 is written.
						if (le_open == 1)
							db.setOXQuizPlayCompleted(ox_levelNo, 1, le_oxtimes, le_oxpoints + (trueCount * 10));
						else
							db.setOXQuizPlayCompleted(ox_levelNo, 0, le_oxtimes, le_oxpoints + (trueCount * 10));

						saveScore();

					}
				}

				return true;
			}
		};
		dialog.setContentView(R.layout.ox_activity_single_player_true_false);
		dialog.setCancelable(false);

		TextView txtQuestion = (TextView)dialog.findViewById(R.id.txtQuestion);

		txtQuestion.setText(level.getQuestion().get(currentIndexQuestion).getQuestion());

		TextView txtRightAnsware = (TextView)dialog.findViewById(R.id.txtRightAnsware);

		txtRightAnsware.setText(level.getQuestion().get(currentIndexQuestion).getAnsware());

		TextView imgAnsTrueORFalse = (TextView)dialog.findViewById(R.id.imgAnsTrueORFalse);

		TextView ContinueGame = (TextView) dialog.findViewById(R.id.txttapContinue);

		// After the tenth answer the prompt label changes; for a wrong answer the results label
		// set below replaces it.
		if (countQuestionCompleted > OX_NO_OF_QUESTION) {
			ContinueGame.setText("계속 풀기");
		}
		if (isAnsTrueOrFalse) {
			playRightSound();
			imgAnsTrueORFalse.setText("정답입니다.");
			imgAnsTrueORFalse.setTextAppearance(this, R.style.OX_answareRightStyle);
		} else {
			playWrongSound();
			ContinueGame.setText("결과 보기");
			imgAnsTrueORFalse.setText("오답입니다.");
			imgAnsTrueORFalse.setTextAppearance(this, R.style.OX_answareWrongeStyle);

		}

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Writes the round's totals, then opens OX_QuizCompletedDialog for this level and finishes.
	 * ox_last_level_score and ox_falseCount are put before blankAllValue zeroes the counters;
	 * moving blankAllValue up would store 0 for both.
	 */
	protected void saveScore() {
		editor = settings.edit();

		editor.putInt("ox_how_many_time_play_quiz", ox_howManyTimesPlayQuiz);
		editor.putInt("ox_total_score", ox_totalScore);
		editor.putInt("ox_last_level_score", (trueCount * 10));
		editor.putInt("ox_falseCount", ox_falseCount);

		blankAllValue();

		editor.commit();

		Intent intent = new Intent(this, OX_QuizCompletedDialog.class);
		intent.putExtra("ox_level_no", ox_levelNo);
		startActivity(intent);
		finish();

	}

	/**
	 * Plays only when sound effects are on and the notification stream volume is not zero; the
	 * player is created again if it is null.
	 */
	private void playRightSound() {
		if (isSoundEffect) {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

			if (streamVolume != 0) {
				if (rightAnsware == null) {
					rightAnsware = MediaPlayer.create(this, R.raw.right_ans);

				}

				if (rightAnsware != null) {
					rightAnsware.start();

				}
			}
		}
	}

	/**
	 * Same sound rule as playRightSound. Vibration is checked separately, so a wrong answer
	 * vibrates for 200 ms even with sound effects off.
	 */
	private void playWrongSound() {
		if (isSoundEffect) {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

			if (streamVolume != 0) {
				if (wrongeAnsware == null) {
					wrongeAnsware = MediaPlayer.create(this, R.raw.wronge_ans);

				}

				if (wrongeAnsware != null) {
					wrongeAnsware.start();

				}
			}
		}
		if (isVibration) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Resets the per-round counters just before the activity finishes in saveScore.
	 */
	private void blankAllValue() {
		currentIndexQuestion = 1;
		trueCount = 0;
		ox_falseCount = 0;
		countQuestionCompleted = 0;

	}

	/**
	 * Toasts only on every tenth perfect round, e.g. 10 or 20 but not 11.
	 */
	private void unlockPlayTime(int playTime) {

		if (playTime % 10 == 0) {
			Toast.makeText(this, "지금까지 OX 도전하기를 " + playTime + "번" + " 참여하였습니다.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same every-tenth rule for the lifetime right-answer count.
	 */
	private void unlockGoodAnswareAchivement(int totalGoodAnsware) {
		if (totalGoodAnsware % 10 == 0) {
			Toast.makeText(this, "지금까지 OX퀴즈 " + totalGoodAnsware + "문제를 맞추었습니다.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shown on every perfect round, with no counting rule.
	 */
	private void unlockLevelCompletedAchivement(int ox_levelNo) {
		Toast.makeText(this, "OX 도전하기 " + ox_levelNo + "주제를 통과하였습니다. 친구와 함께 'OX 퀴즈마주보기'로 실력을 겨뤄보세요.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both branches work the same way and differ only in which flag value makes the answer right.
	 * Each tap raises the round and lifetime answer counts and commits the lifetime count; a right
	 * answer adds 1 to trueCount and 10 to ox_totalScore, a wrong one adds 1 to ox_falseCount.
	 * Then the result dialog opens.
	 */
	@Override
	public void onClick(View v) {
		// The question just answered stays on screen until mUpdateTimeTask moves on, or until the
		// finished round's screen closes; a tap before then would answer again.
		if (countQuestionCompleted > currentIndexQuestion || isFinishing()) {
			return;
		}
		switch (v.getId()) {

		case R.id.btnTrue:

			editor = settings.edit();
			countQuestionCompleted++;
			System.out.println("\ufffd\ufffd\ufffd\ufffd \u01ee\ufffd\ufffd \u023d\ufffd\ufffd: " + ox_count_question_completed);
			ox_count_question_completed++;
			editor.putInt("ox_count_question_completed", ox_count_question_completed);
			System.out.println("\u016c\ufffd\ufffd \u023d\ufffd\ufffd: " + currentIndexQuestion);
			// Pressing True is right when the question's flag says it is true.
			if (level.getQuestion().get(currentIndexQuestion).isQuestionTrue()) {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd..");
				isAnsTrueOrFalse = true;
				trueCount += 1;
				ox_totalScore += 10;
				ox_countRightAnsware++;
				System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd: " + ox_countRightAnsware);

				unlockGoodAnswareAchivement(ox_countRightAnsware);
				editor.putInt("ox_count_right_answare_questions", ox_countRightAnsware);
				txtTrue.setText(trueCount + "");
				txtTotalScore.setText(ox_totalScore + "");
				editor.commit();
			} else {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.");
				isAnsTrueOrFalse = false;
				ox_falseCount += 1;
				txtFalseQuestion.setText(ox_falseCount + "");
			}
			editor.commit();
			showTrueFalseDialog();
			break;

		case R.id.btnFalse:
			editor = settings.edit();
			countQuestionCompleted++;
			System.out.println("\ufffd\ufffd\ufffd\ufffd \u01ee\ufffd\ufffd \u023d\ufffd\ufffd: " + ox_count_question_completed);
			ox_count_question_completed++;
			editor.putInt("ox_count_question_completed", ox_count_question_completed);
			System.out.println("\u016c\ufffd\ufffd \u023d\ufffd\ufffd: " + currentIndexQuestion);
			// Pressing False is right when the flag is false.
			if (!level.getQuestion().get(currentIndexQuestion).isQuestionTrue()) {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.");
				isAnsTrueOrFalse = true;
				trueCount += 1;
				ox_totalScore += 10;
				ox_countRightAnsware++;
				System.out.println("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd: " + ox_countRightAnsware);

				unlockGoodAnswareAchivement(ox_countRightAnsware);
				editor.putInt("ox_count_right_answare_questions", ox_countRightAnsware);
				txtTrue.setText(trueCount + "");
				txtTotalScore.setText(ox_totalScore + "");
			} else {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.");
				isAnsTrueOrFalse = false;
				ox_falseCount += 1;
				txtFalseQuestion.setText(ox_falseCount + "");
			}
			editor.commit();
			showTrueFalseDialog();

			break;
		default:
			break;
		}
	}

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Super is not called, so Back only shows a toast and the round continues.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, "문제를 계속 풀어보세요.", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Closes the DAO opened in onCreate and releases whichever sound players were created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.closeDatabase();
		if (rightAnsware != null) {
			rightAnsware.release();
		}
		if (wrongeAnsware != null) {
			wrongeAnsware.release();
		}
	}

	/**
	 * Fetches question JSON from each URL in the background and turns it into shuffled OX_Question
	 * objects, then on the UI thread falls back to the bundled database when too few arrived and
	 * calls setValue.
	 */
	private class LoadQuestions extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			for (String url : urls) {

				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				// A failed request is only logged; parsing below still runs on whatever text was
				// collected.
				try {

					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(new InputStreamReader(content));

					String s = "";

					while ((s = buffer.readLine()) != null) {

						questionJson += s;
					}

				}
				catch (Exception e) {

					e.printStackTrace();
				}

				try {

					// The list is replaced before parsing, so a parse failure leaves it empty and
					// onPostExecute takes the database fallback.
					playQuizquestions = new ArrayList<OX_Question>();

					JSONArray questionArray = new JSONArray(questionJson);

					for (int i = 0; i < questionArray.length(); i++) {
						JSONObject questionObject = questionArray.getJSONObject(i);
						OX_Question tempQuestion = new OX_Question();

						tempQuestion.setQuestion(questionObject.getString("question"));
						tempQuestion.setAnsware(questionObject.getString("right_ans"));
						// is_Question arrives as a string; any value above 0 marks the statement
						// true, e.g. "1" is true and "0" is false.
						tempQuestion.setQuestionTrue(Integer.parseInt(questionObject.getString("is_Question")) > 0);
						tempQuestion.setQuestionID(1);
						System.out.println(tempQuestion);

						playQuizquestions.add(tempQuestion);

					}
					// The level is rebuilt with no context and given the shuffled list.
					level = new OX_PlayQuizLevel(ox_levelNo, OX_NO_OF_QUESTION, null);

					Collections.shuffle(playQuizquestions);
					level.setQuestion(playQuizquestions);

				}
				catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data" + e.toString());
				}

			}
			return questionJson;
		}

		protected void onPostExecute(String result) {
			// Ten or more questions are needed: a list of up to OX_NO_OF_QUESTION, including an
			// empty one, is replaced by random questions for this level from OX_QuestionsDAO.
			// Example: 7 parsed are discarded; 12 are kept.
			if (playQuizquestions.size() <= 0) {

				OX_QuestionsDAO questions = new OX_QuestionsDAO(getPackageName());
				playQuizquestions = questions.getTrueFalseQuestionRendom(OX_NO_OF_QUESTION, ox_levelNo);
			}

			if (playQuizquestions.size() <= OX_NO_OF_QUESTION) {
				OX_QuestionsDAO questions = new OX_QuestionsDAO(getPackageName());

				playQuizquestions = questions.getTrueFalseQuestionRendom(OX_NO_OF_QUESTION, ox_levelNo);
			}

			// setValue then rebuilds the level from the database and shows its first question.
			OX_QuizPlayActivity.this.setValue();
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
