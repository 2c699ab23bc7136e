/*
 * Runs a two-player true/false quiz on one screen, with a question and answer buttons for each
 * player at the top (drawn upside down) and at the bottom. onCreate loads the questions in one of
 * two ways: it downloads JSON in LoadQuestions and falls back to the local question DAO, or it
 * reads straight from the database. Only then does it call setValue, which binds the views and
 * shows the first question. Each tap in btnClick credits one player, hides all four answer buttons
 * and shows the faces. nextQuestionRunnable, posted 2.5 seconds later, advances
 * currentIndexQuestion and restores the buttons, and after the last question the score goes to
 * shared preferences and the result screen replaces this one.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;
import com.torletor.quiz6_2.playquizbeans.AfterOX_PlayQuizLevel;

import cz.msebera.android.httpclient.HttpEntity;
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

public class OX_MultiPlayerPlayActivity extends Activity{
	private OX_UpsideDownText upsideTxtQuestionTop;
	private OX_UpsideDownText upSideDowntxtTrue,UpSideDownTxtTotalQuestion;
	private TextView txtQuestionBottom,txtTotalQuestion;
	private TextView txtTrue;
	private Button btnTrueTop,btnFalseTop,btnTrueBottom,btnFalseBottom,btnSmailBottom,btnSmailTop;

	private TextView multi_gamer;
	private LinearLayout  layout_multi_gamer;
	private SharedPreferences settings;
	private MediaPlayer rightAnsware,wrongeAnsware;
	private boolean isSoundEffect,isVibration;
	private ProgressDialog progress;
	String logoId;
	/**
	 * Rounds continue while currentIndexQuestion is at most this value, so a game shows ten
	 * questions, indices 0 to 9.
	 */
	private static final int OX_NO_OF_QUESTION=9;
	private List<OX_Question> playQuizquestions=null;
	/**
	 * Index into level.getQuestion(); the on-screen number is this plus one, so index 0 shows as
	 * 1번.
	 */
	int currentIndexQuestion=0;
	Activity myActivity;
	private AfterOX_PlayQuizLevel level;

	/**
	 * Replaced by a new Handler on every answer; onDestroy removes the pending round from
	 * whichever one is current.
	 */
	private Handler delayhandler=new Handler();

	Dialog dialog=null;
	int ox_levelNo=1;
	/**
	 * Starts from the stored multiplayer score, so it accumulates across games; only addScore
	 * raises it, by 10 each time.
	 */
	private int score=0;
	/**
	 * topTrueCount rises when the top player answers right or the bottom player answers wrong, and
	 * bottomTrueCount in the opposite cases, so every answer adds one to exactly one of them.
	 */
	private int topTrueCount,bottomTrueCount;

	/**
	 * Holds the raw downloaded body; LoadQuestions appends every line of every URL it is given
	 * here.
	 */
	String questionJson="";
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER, 
		ECOMMERCE_TRACKER, 
	}
	int loLevel,loPoints;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ox_activity_multy_player);
		myActivity=this;

		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		score=settings.getInt("ox_multi_player_true_score", 0);
		Resources ress=getResources();
		boolean isQuestionFromWeb=ress.getBoolean(R.bool.OX_isQuestionFormWeb);
		Intent i = getIntent();
		// The caller must put "level_no" in the intent; it selects the level for the database and
		// fallback questions.
		ox_levelNo=i.getExtras().getInt("level_no");
		// A resource flag chooses the source; in both branches setValue runs only once level holds
		// questions, since it reads the first one.
		if(isQuestionFromWeb){
			progress=new ProgressDialog(this);
			progress.setTitle("\ufffd\ufffd\u7e38 \ufffd\ufffd\u0677\ufffd\ufffd\u05bc\ufffd\ufffd\ufffd!!");
			progress.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\u0378\ufffd \ufffd\u04b7\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u05bd\ufffd\ufffd\u03f4\ufffd...");
			progress.setCancelable(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the player cannot reach the unfilled screen before onPostExecute
			// cancels it.
			progress.show();

			LoadQuestions loadQuestions=new LoadQuestions();

			// The URL suffix is the constant 1, not ox_levelNo, so the download request is the
			// same for every level.
			loadQuestions.execute(ress.getString(R.string.ox_question_bank_url)+"_"+1);

		}else{
			// The database path needs no background work, so the first question is shown
			// immediately.
			level=new AfterOX_PlayQuizLevel(ox_levelNo, OX_NO_OF_QUESTION,this);
			level.setQuestionRendomFromDatabase();
			setValue();
		}
	}

	/**
	 * Fetches the question JSON off the main thread and builds OX_Question objects from it;
	 * onPostExecute then runs on the main thread and finishes setup.
	 */
	private class LoadQuestions extends AsyncTask<String, Void, String>  {
		@Override
		protected String doInBackground(String... args) {
			for(String url:args){
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try{
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream inputStream = httpEntity.getContent();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						questionJson+=line;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				try{
					// Created before parsing so that after a parse error the list is empty rather
					// than null, which onPostExecute relies on when it calls size().
					playQuizquestions=new ArrayList<OX_Question>();
					JSONArray questionArray=new JSONArray(questionJson);

					for(int indexOfData=0;indexOfData<questionArray.length();indexOfData++){

						JSONObject questionObject= questionArray.getJSONObject(indexOfData);
						OX_Question tempQuestion=new OX_Question();
						tempQuestion.setQuestion(questionObject.getString("question"));
						tempQuestion.setAnsware(questionObject.getString("right_ans"));
						// is_Question arrives as a numeric string; any value above zero marks the
						// statement as true, so "1" is true and "0" is false.
						tempQuestion.setQuestionTrue(Integer.parseInt(questionObject.getString("is_Question"))>0);
						// Every downloaded question gets the same id, 1.
						tempQuestion.setQuestionID(1);
						System.out.println(tempQuestion);
						playQuizquestions.add(tempQuestion);
					}
					// This level object is replaced in onPostExecute, which builds a new one from
					// the final list.
					level=new AfterOX_PlayQuizLevel(ox_levelNo, OX_NO_OF_QUESTION,null);
					Collections.shuffle(playQuizquestions);
					level.setQuestion(playQuizquestions);

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data" + e.toString());
				}



			}
			return questionJson;
		}

		@Override
		protected void onPostExecute(String result) {
			// Fall back to local questions when the download gave too few
			if (playQuizquestions.size()<=0) {
				OX_QuestionsDAO questions=new OX_QuestionsDAO(getPackageName());
				playQuizquestions=questions.getTrueFalseQuestionRendom(OX_NO_OF_QUESTION, ox_levelNo); 
			}
			// With 9 or fewer downloaded questions the list is replaced by questions for
			// ox_levelNo from the local DAO, so the shuffled download is kept only when it has at
			// least 10 items.
			if (playQuizquestions.size()<=OX_NO_OF_QUESTION) {
				OX_QuestionsDAO questions=new OX_QuestionsDAO(getPackageName());
				playQuizquestions = questions.getTrueFalseQuestionRendom(OX_NO_OF_QUESTION, ox_levelNo);
			}
			// The spinner is closed before setValue, so the first question appears as soon as the
			// views are filled.
			progress.cancel();
			level=new AfterOX_PlayQuizLevel(ox_levelNo, OX_NO_OF_QUESTION,null);
			level.setQuestion(playQuizquestions);
			setValue();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Binds the views, labels the name row, reads the sound and vibration settings and shows
	 * question currentIndexQuestion in both halves; answer taps reach btnClick rather than
	 * listeners set here.
	 */
	public void setValue() {

		layout_multi_gamer =(LinearLayout) findViewById(R.id.layout_mul_gamer);
		layout_multi_gamer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OX_MultiPlayerPlayActivity.this,SettingActivity.class));
			}
		});
		upsideTxtQuestionTop=(OX_UpsideDownText)findViewById(R.id.upsideTxtQuestionTop);
		txtQuestionBottom=(TextView)findViewById(R.id.OxtxtQuestionBottom);
		txtTrue=(TextView)findViewById(R.id.txtTrue);
		upSideDowntxtTrue=(OX_UpsideDownText)findViewById(R.id.upSideDowntxtTrue);
		txtTotalQuestion=(TextView)findViewById(R.id.txtTotalQuestion);
		UpSideDownTxtTotalQuestion=(OX_UpsideDownText)findViewById(R.id.UpSideDownTxtTotalQuestion);

		multi_gamer=(TextView)findViewById(R.id.mul_gamer);
		// Falls back to a placeholder label when no name has been saved.
		multi_gamer.setText("나: "+settings.getString("student_name", "<미설정(크릭)>"));

		isSoundEffect=settings.getBoolean("sound_effect", true);
		isVibration=settings.getBoolean("vibration", true);


		btnSmailTop=(Button)findViewById(R.id.btnSmailTop);
		btnSmailBottom=(Button)findViewById(R.id.btnSmailBottom);

		btnTrueTop=(Button)findViewById(R.id.btnTrueTop);
		btnFalseTop=(Button)findViewById(R.id.btnFalseTop);

		btnTrueBottom=(Button)findViewById(R.id.btnTrueBottom);
		btnFalseBottom=(Button)findViewById(R.id.btnFalseBottom);


		int temp=currentIndexQuestion+1;
		upsideTxtQuestionTop.setText(temp+"번: "+level.getQuestion().get(currentIndexQuestion).getQuestion());
		txtQuestionBottom.setText(temp+"번: "+level.getQuestion().get(currentIndexQuestion).getQuestion());

		// The faces stay hidden until the first answer.
		btnSmailBottom.setVisibility(View.GONE);
		btnSmailTop.setVisibility(View.GONE);

	}


	/**
	 * Runs 2.5 seconds after an answer and increments the index first, so after the answer to
	 * index 9 it reaches 10, exceeds OX_NO_OF_QUESTION and ends the game instead of showing
	 * another question.
	 */
	Runnable nextQuestionRunnable=new Runnable() {

		@Override
		public void run() {
			currentIndexQuestion++;
			if(currentIndexQuestion>OX_NO_OF_QUESTION){
				System.out.println("GAME over");
				showAnsSaveQuizCompletedDialog();
			}else{
				int temp=currentIndexQuestion+1;
				upsideTxtQuestionTop.setText(temp+"번: "+level.getQuestion().get(currentIndexQuestion).getQuestion());
				txtQuestionBottom.setText(temp+"번: "+level.getQuestion().get(currentIndexQuestion).getQuestion());

				// Showing the answer buttons again reopens answering, which btnClick closed.
				btnTrueTop.setVisibility(View.VISIBLE);
				btnFalseTop.setVisibility(View.VISIBLE);

				btnTrueBottom.setVisibility(View.VISIBLE);
				btnFalseBottom.setVisibility(View.VISIBLE);

				btnSmailBottom.setVisibility(View.GONE);
				btnSmailTop.setVisibility(View.GONE);
			}

		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles all four answer buttons, with the top buttons in the opposite branch order from the
	 * bottom ones. A correct top answer goes through minusScore and shows the top smile, while a
	 * correct bottom answer goes through addScore and shows the bottom smile. Example: the
	 * statement is false and the top player taps False, so topTrueCount rises by one and score is
	 * unchanged.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {

		case R.id.btnFalseTop:
			if(!level.getQuestion().get(currentIndexQuestion).isQuestionTrue()){
				minusScore();
				showTrueFalseDialog(true);
			}else{
				System.out.println("You are Answare Wronge...TOP");
				addScore();
				showTrueFalseDialog(false);
			}

			// The next round is scheduled once per tap; the buttons are hidden below so that a
			// second tap cannot schedule another.
			delayhandler=new Handler();
			delayhandler.postDelayed(nextQuestionRunnable, 2500);
			break;

		case R.id.btnTrueTop:
			if(level.getQuestion().get(currentIndexQuestion).isQuestionTrue()){
				minusScore();
				showTrueFalseDialog(true);
			}else{
				addScore();
				showTrueFalseDialog(false);
			}
			delayhandler=new Handler();
			delayhandler.postDelayed(nextQuestionRunnable, 2500);
			break;

		case R.id.btnTrueBottom:
			if(level.getQuestion().get(currentIndexQuestion).isQuestionTrue()){
				addScore();
				showTrueFalseDialog(false);
			}else{
				minusScore();
				showTrueFalseDialog(true);
			}
			delayhandler=new Handler();
			delayhandler.postDelayed(nextQuestionRunnable, 2500);
			break;

		case R.id.btnFalseBottom:
			if(!level.getQuestion().get(currentIndexQuestion).isQuestionTrue()){
				addScore();
				showTrueFalseDialog(false);
			}else{
				showTrueFalseDialog(true);
				minusScore();
			}
			delayhandler=new Handler();
			delayhandler.postDelayed(nextQuestionRunnable, 2500);
			break;
		}
		// Each player's own label, txtTrue at the bottom and upSideDowntxtTrue at the top, shows
		// that player's count, and the other label in each half shows the opponent's.
		txtTrue.setText(""+bottomTrueCount);
		txtTotalQuestion.setText(""+topTrueCount);
		upSideDowntxtTrue.setText(""+topTrueCount);
		UpSideDownTxtTotalQuestion.setText(""+bottomTrueCount);
		btnSmailBottom.setVisibility(View.VISIBLE);
		btnSmailTop.setVisibility(View.VISIBLE);

		// Hiding all four answer buttons keeps both players from answering again until
		// nextQuestionRunnable shows them.
		btnTrueTop.setVisibility(View.GONE);
		btnFalseTop.setVisibility(View.GONE);

		btnTrueBottom.setVisibility(View.GONE);
		btnFalseBottom.setVisibility(View.GONE);
	}

	/**
	 * Credits the bottom player: one more in bottomTrueCount and 10 more points in score, the only
	 * value saved as the multiplayer score.
	 */
	private void addScore() {
		rightSound();
		bottomTrueCount++;
		score+=10;
	}

	/**
	 * Credits the top player in topTrueCount with no points, and plays the wrong-answer sound and
	 * vibration.
	 */
	private void minusScore(){
		playWrongSound();
		topTrueCount++;
	}
	/**
	 * Plays only when sound effects are on and the notification stream volume is not zero.
	 */
	private void rightSound() {
		if(isSoundEffect){
			AudioManager audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int volume=audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			if(volume!=0){
				// The player is created once and reused for later answers; create can return null,
				// so start is guarded, and onDestroy releases it.
				if(rightAnsware == null){
					rightAnsware = MediaPlayer.create(this, R.raw.right_ans);
				}
				if (rightAnsware !=  null) {
					rightAnsware.start();
				}
			}
		}

	}


	private void playWrongSound() {

		if(isSoundEffect){
			AudioManager audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int volume=audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			if(volume!=0){
				if(wrongeAnsware == null){
					wrongeAnsware = MediaPlayer.create(this, R.raw.wronge_ans);
				}
				if (wrongeAnsware !=  null) {
					wrongeAnsware.start();
				}
			}
		}

		// Vibration is checked apart from sound, so it runs even when sound effects are off or
		// muted; it lasts 200 ms.
		if(isVibration){
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(200);
		}

	}

	/**
	 * true puts the smile on top and the sad face at the bottom; false does the opposite.
	 */
	public  void showTrueFalseDialog(boolean isSmail){

		btnSmailBottom.setBackgroundResource(R.drawable.sad_bottom);

		if (isSmail) {
			btnSmailTop.setBackgroundResource(R.drawable.smile_top);
			btnSmailBottom.setBackgroundResource(R.drawable.sad_bottom);
		}else {
			btnSmailBottom.setBackgroundResource(R.drawable.smile_bottom);
			btnSmailTop.setBackgroundResource(R.drawable.sad_top);
		}
	}
	/**
	 * Called from nextQuestionRunnable after the last question. It saves score and bottomTrueCount
	 * but not topTrueCount, opens the multiplayer result screen with the level number, and
	 * finishes this activity so back does not return to the ended game.
	 */
	public  void showAnsSaveQuizCompletedDialog(){
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("ox_multi_player_true_score", score);
		editor.putInt("ox_multi_player_true_count", bottomTrueCount);
		editor.commit();
		Intent i=new Intent(this,OX_QuizCompletedForMultiPlayerDialog.class);
		i.putExtra("level_no", ox_levelNo);
		
		startActivity(i);
		finish();		 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a name changed in SettingActivity, which the name row opens. While questions
		// are still downloading, setValue has not bound the views yet and sets the name itself.
		if (multi_gamer != null) {
			multi_gamer.setText("나: "+settings.getString("student_name", "<미설정(클릭)>"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A round still waiting for its next question must not end the game after the player left.
		delayhandler.removeCallbacks(nextQuestionRunnable);
		if (rightAnsware != null) {
			rightAnsware.release();
		}
		if (wrongeAnsware != null) {
			wrongeAnsware.release();
		}
	}
}
