/*
 * Shows one level's true/false questions one at a time, reading them by index from the static list
 * OX_QuestionHandler.lstQuestions after onCreate builds an OX_QuestionHandler for the level_no
 * extra. The index currentQuestion is shared by the step buttons and the two reveal buttons.
 * Stepping keeps it between 0 and totalQuestion-1 and clears any revealed answer, explanation and
 * page. A nested AsyncTask can download JSON from its URL arguments, turn each entry's rightans
 * into a question, replace the static list and then redraw through nextQuizQuestion.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.bean.OX_QuestionHandler;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OX_SingleAnsQuizActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Index into OX_QuestionHandler.lstQuestions of the question on screen; the step methods keep
	 * it within 0..totalQuestion-1.
	 */
	private int currentQuestion = 0;
	/**
	 * Set from the list size in nextQuizQuestion; it is the forward limit and the denominator of
	 * the counter.
	 */
	private int totalQuestion = 0;
	private TextView txtQuestion;
	private TextView txtQuestionNO;
	private ImageButton btnNext;
	private ImageButton btnPrev;

	private OX_QuestionHandler questionHandler;

	private TextView text_View1;
	private TextView lblAnsware;
	private TextView txtAnsware;

	private Button btnShowAnsware;
	private TextView txtExplane;
	private Button btnShowExplane;
	private TextView quiz_page;

	/**
	 * Response text that doInBackground appends to line by line before parsing.
	 */
	String questionJson = "";
	/**
	 * Questions parsed by LoadQuestions; null until that task runs.
	 */
	private List<OX_Question> playQuizquestions = null;
	boolean isTestMode = false;
	int levelNo = 1;

	private TextView txtMenu;

	private int currentIndexQuestion = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_play_quiz);

		text_View1 = (TextView) findViewById(R.id.textView1);
		lblAnsware = (TextView) findViewById(R.id.lblAnsware);
		quiz_page = (TextView) findViewById(R.id.quiz_page);
		
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtAnsware = (TextView) findViewById(R.id.txtAnsware);
		txtMenu= (TextView) findViewById(R.id.txtMenu);
		txtMenu.setOnClickListener(this);
		
		
		txtQuestionNO = (TextView) findViewById(R.id.txtQuestionNO);
		txtExplane = (TextView) findViewById(R.id.txtExplane);

		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);

		btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(this);

		btnShowAnsware = (Button) findViewById(R.id.btnShowAnsware);
		btnShowAnsware.setOnClickListener(this);

		btnShowExplane = (Button) findViewById(R.id.btnShowExplane);
		btnShowExplane.setOnClickListener(this);

		Intent intent = getIntent();

		// getInt returns 0 if level_no is absent, and getExtras returns null when the intent has
		// no extras at all.
		levelNo = intent.getExtras().getInt("level_no");

		// Created before the first display, which reads OX_QuestionHandler.lstQuestions at index
		// 0.
		questionHandler = new OX_QuestionHandler(getPackageName(), levelNo);

		nextQuizQuestion();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtMenu:
			 // The menu text closes this activity and returns to whatever started it.
			 finish();
			break;
		case R.id.btnPrev:
			prevButtonClick();
			break;
		case R.id.btnNext:
			nextButtonClick();
			break;
		case R.id.btnShowAnsware:
			// Shows O when the current question is true and X otherwise, replacing the prompt that
			// the step methods put back.
			lblAnsware.setText("정답: ");
            
			if (OX_QuestionHandler.lstQuestions.get(currentQuestion).isQuestionTrue()) {
				txtAnsware.setText("O");
			} else {
				txtAnsware.setText("X");
			}
			break;
		case R.id.btnShowExplane:
			
			// The explanation comes from getAnsware and the page reference from getQuiz_page.
			txtExplane.setText(OX_QuestionHandler.lstQuestions.get(
					currentQuestion).getAnsware());
			quiz_page.setText(OX_QuestionHandler.lstQuestions.get(
					currentQuestion).getQuiz_page());
			break;
		default:
			break;
		}
	}

	private void nextButtonClick() {
		// Steps first and undoes the step past the end: with 10 questions at index 9 it goes to 10
		// and back to 9, so the counter still reads 10/10.
		this.currentQuestion = this.currentQuestion + 1;
		if (this.currentQuestion < this.totalQuestion) {
			txtQuestion.setText(OX_QuestionHandler.lstQuestions.get(currentQuestion)
					.getQuestion());
			// Clears the revealed details and restores the prompt so each new question starts
			// hidden.
			quiz_page.setText("");
			txtExplane.setText("");
			lblAnsware.setText("정답을 ");
			txtAnsware.setText("예상해 보세요.");
			
		} else {
			this.currentQuestion--;
		}

		// Runs in both branches, so the 1-based counter always matches the clamped index; index 0
		// of 10 shows 1/10.
		txtQuestionNO.setText(this.currentQuestion + 1 + "/"
				+ this.totalQuestion);
	}
	

	private void prevButtonClick() {
		// Mirrors nextButtonClick: at index 0 the decrement gives -1 and the else branch puts it
		// back to 0.
		this.currentQuestion = this.currentQuestion - 1;
		if (this.currentQuestion >= 0) {
			txtQuestion.setText(OX_QuestionHandler.lstQuestions.get(currentQuestion)
					.getQuestion());
			lblAnsware.setText("정답을 ");
			txtAnsware.setText("예상해 보세요.");
			quiz_page.setText("");
			txtExplane.setText("");
		} else {
			this.currentQuestion++;
		}

		txtQuestionNO.setText(this.currentQuestion + 1 + "/"
				+ this.totalQuestion);
	}

	public void nextQuizQuestion() {
		// The list must hold at least currentQuestion+1 entries, because the get calls below are
		// not guarded.
		totalQuestion = OX_QuestionHandler.lstQuestions.size();
		
		System.out.println("Level: "
				+ OX_QuestionHandler.lstQuestions.size());
		txtQuestion.setText(OX_QuestionHandler.lstQuestions.get(currentQuestion)
				.getQuestion());
		quiz_page.setText("");
		// The heading label shows the current question's category.
		text_View1.setText(OX_QuestionHandler.lstQuestions.get(currentQuestion).getQuiz_category());
		txtQuestionNO
		.setText(this.currentQuestion + 1 + "/" + this.totalQuestion);
	}

	/**
	 * Network reading and parsing run on a worker thread in doInBackground, and onPostExecute
	 * redraws on the UI thread.
	 */
	private class LoadQuestions extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			// Each URL's response is appended to the same questionJson, and the list is rebuilt
			// after each one.
			for (String url : args) {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpclient.execute(httpGet);
					InputStream isrc = httpResponse.getEntity().getContent();
					BufferedReader rd = new BufferedReader(new InputStreamReader(
							isrc));
					String line;
					while ((line = rd.readLine()) != null) {
						questionJson += line;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// A fresh list is made per URL, and only the rightans field is read, stored as
					// the answer text.
					playQuizquestions = new ArrayList<OX_Question>();
					JSONArray questionArray = new JSONArray(questionJson);
					for (int i = 0; i < questionArray.length(); i++) {
						JSONObject questionObject = questionArray.getJSONObject(i);
						OX_Question tempQuestion = new OX_Question();
						String rightAns = questionObject.getString("rightans");
						tempQuestion.setAnsware(rightAns);
						System.out.println(tempQuestion);
						playQuizquestions.add(tempQuestion);
					}
					// Replaces the shared static list, so every later read by index sees the
					// parsed questions.
					OX_QuestionHandler.lstQuestions = playQuizquestions;

				} catch (JSONException e) {
					// If the text is not a JSON array, the static list stays as it was, while
					// playQuizquestions is left empty or partly filled.
					Log.e("JSON Parser", "Error parsing data" + e.toString());
				}

			}
			return questionJson;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			// When nothing was parsed, a new handler is built for the level before the redraw.
			if (playQuizquestions.size() <= 0) {
				questionHandler = new OX_QuestionHandler(getPackageName(),
						levelNo);
			}

			if (playQuizquestions.size() <= 0 && playQuizquestions.size() <= 9) {
				questionHandler = new OX_QuestionHandler(getPackageName(),
						levelNo);
			}

			// Redraws the question at the current index from whatever list is now shared.
			nextQuizQuestion();
		}// end onPostExecute()
	}
}
