/*
 * Shows a student's quiz achievements and lets them share or upload them. onCreate sums per-topic
 * points and pass counts from the level rows returned by DAO. It also reads multiplayer scores and
 * the student's profile from the "preferences" SharedPreferences, then writes the formatted
 * results into the TextViews. onClick routes each button to one action: sharing text through a
 * chooser, opening the store page, opening Achieve_ViewActivity, or posting the displayed texts
 * through the InsertData background task, whose reply is shown as a toast. The upload reads back
 * the TextViews filled in onCreate, so what is sent is what is displayed.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.message.DAO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class SocialActivity extends Activity implements View.OnClickListener{

	
	private static String IP_ADDRESS = "quizhost.example/social_02"; 
	private static String TAG = "phptest";
	public static String selecteduserid = "";
	
	
	Cursor c;
	private TextView achievement_mini, achievement_success, achievement_total_point, achievement_total;
	private Button achievement_view_button, twitter_button, achievement_send_button;
	
	/**
	 * Column names read from each level row in onCreate; KEY_ID is the topic label used in the
	 * per-topic texts.
	 */
	static final String KEY_ID = "_leid";
	static final String KEY_POINTS = "le_points";
	static final String KEY_TIMES = "le_times";

	static final String KEY_OX_TIMES = "le_ox_times";
	static final String KEY_OX_POINTS = "le_ox_points";
	
	
	ConnectionDetector connection;
	
	private TextView user_ID, user_name, user_phone, user_class, user_school;
	private TextView achievement_ox_level;
	private TextView achievement_ox_pluslevel;
	private TextView achievement_level;
	private TextView achievement_pluslevel;
	private Button btnShareMe;
	/**
	 * One map per level row holding its two pass counts as strings; levelsArray stays null when
	 * the cursor has no rows.
	 */
	HashMap<String, String> map;
	ArrayList<HashMap<String, String>> levelsArray;
	private Button btnRateMe;
	
	
	private boolean pendingPublishReauthorization = false;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";


	
	// Time
	String CurrentDate, SentDate;

	int winScore = 0;
	int wrongcount = 0;
	
	int multiPlayerWinCount = 0;
	int multiPlayerLoseCount = 0;

	int ox_winScore = 0;
	int ox_multiPlayerWinCount = 0;
	int ox_multiPlayerLoseCount = 0;	
	int ox_level_complete = 0;	
	int level_complete = 0;
	int total_pass_times = 0;
	int total_oxpass_times = 0;
	String total_oxpass_texttimes = "";
	String total_pass_texttimes = "";
	/**
	 * Start value for a running minimum: onCreate lowers it to the smallest pass count over both
	 * quiz kinds in all rows, and with no rows it stays 1000000 and is displayed and sent as that.
	 */
	int total_success_times = 1000000;
	int total_ox_point = 0;
	int total_point = 0;
	int total_achieve_point = 0;
	DAO db;

	// Preferences Variable
	SharedPreferences settings;
	String postParameters = "";

	static final int TIME_DIALOG_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
		settings = getSharedPreferences("preferences", MODE_PRIVATE);

		// data fetch from data base
		db = new DAO(this);
		db.open();
		c = db.getLevels();
		// The do-while reads the current row before calling moveToNext, so it relies on getLevels
		// returning a cursor already on its first row; the count check keeps an empty cursor out
		// of the loop.
		if (c.getCount() != 0) {
			levelsArray = new ArrayList<HashMap<String, String>>();
			do {
				total_ox_point += c.getInt(c.getColumnIndex(KEY_OX_POINTS));
				total_point +=c.getInt(c.getColumnIndex(KEY_POINTS));
				total_pass_times += c.getInt(c.getColumnIndex(KEY_TIMES));
				// Each row appends "<id>주제(<times>회) ", e.g. id 3 with 2 passes adds "3주제(2회) ",
				// so the text lists every topic in cursor order and ends with a space.
				total_pass_texttimes += (c.getString(c.getColumnIndex(KEY_ID))+"주제("+c.getInt(c.getColumnIndex(KEY_TIMES))+"회) ");
				total_oxpass_times += c.getInt(c.getColumnIndex(KEY_OX_TIMES));
				total_oxpass_texttimes += (c.getString(c.getColumnIndex(KEY_ID))+"주제("+c.getInt(c.getColumnIndex(KEY_OX_TIMES))+"회) ");
				
				// Both column checks feed one minimum: rows with (times 3, ox 1) and then (5, 4)
				// take it 1000000 → 3 → 1, and later rows cannot raise it.
				if(total_success_times > c.getInt(c.getColumnIndex(KEY_TIMES)))
				total_success_times = c.getInt(c.getColumnIndex(KEY_TIMES));
				
				if(total_success_times > c.getInt(c.getColumnIndex(KEY_OX_TIMES)))
				total_success_times = c.getInt(c.getColumnIndex(KEY_OX_TIMES));
				
				map = new HashMap<String, String>();
				map.put(KEY_TIMES, String.valueOf(c.getInt(c
						.getColumnIndex(KEY_TIMES))));
				map.put(KEY_OX_TIMES, String.valueOf(c.getInt(c
						.getColumnIndex(KEY_OX_TIMES))));
				levelsArray.add(map);
			} while (c.moveToNext());
			}
		// Cursor and database are closed before any view is touched; all later code uses only the
		// summed fields.
		c.close();
		db.closeDatabase();
	
	
	// connection detector api
		connection = new ConnectionDetector(this);	
		
		
		
		
		user_ID = (TextView)findViewById(R.id.user_id);
		user_ID.setText(settings.getString("student_id", ""));
		
		user_name= (TextView)findViewById(R.id.user_name);
		user_name.setText(settings.getString("student_name", ""));
		
		user_phone= (TextView)findViewById(R.id.user_phone);
		user_phone.setText(settings.getString("user_phone", ""));
		
		user_class= (TextView)findViewById(R.id.user_class);
		user_class.setText(settings.getString("student_class", ""));
		
		user_school= (TextView)findViewById(R.id.user_school);
		user_school.setText(settings.getString("student_school", ""));
		
		// Twitter share button
		twitter_button = (Button) findViewById(R.id.twitter_link_button);
		twitter_button.setOnClickListener(this);
		
		// Achievement list button
		achievement_view_button = (Button) findViewById(R.id.achieve_view_button);
		achievement_view_button.setOnClickListener(this);
		
		achievement_ox_pluslevel= (TextView) findViewById(R.id.achievement_ox_pluslevel);
		achievement_ox_pluslevel.setText(String.valueOf(total_oxpass_texttimes));
		
		achievement_pluslevel = (TextView) findViewById(R.id.achievement_pluslevel);
		achievement_pluslevel.setText(String.valueOf(total_pass_texttimes));
		
		achievement_mini = (TextView) findViewById(R.id.achievement_mini);
		achievement_mini.setText(String.valueOf(total_success_times) +"회");
		
		

		// Multiplayer results are not read from the database; they come from preferences and
		// default to 0.
		ox_winScore = settings.getInt("ox_multi_player_true_score", 0);
		ox_multiPlayerLoseCount = settings.getInt("ox_multi_player_lose_count",
				0);
		ox_multiPlayerWinCount = settings.getInt("ox_multi_player_win_count", 0);	
		

			winScore = settings.getInt("multi_player_true_score", 0);
			multiPlayerLoseCount = settings.getInt("multi_player_lose_count", 0);
			multiPlayerWinCount = settings.getInt("multi_player_win_count", 0);	
			

			ox_level_complete = settings.getInt("ox_level_completed", 0);	
			level_complete = settings.getInt("level_completed", 0);	
			
			
		// Grand total mixes database sums and multiplayer scores, e.g. 40 OX + 30 choice + 10 + 20
		// multiplayer = 100 points.
		total_achieve_point = total_ox_point + total_point + winScore + ox_winScore;	
			

		achievement_total_point= (TextView) findViewById(R.id.achievement_total_point);
		achievement_total_point.setText(String.valueOf(total_achieve_point)+"점");
		
		
		achievement_ox_level= (TextView) findViewById(R.id.achievement_ox_level);
		// Reads as "<passes>회 성공(<points>점), <wins>승/<losses>패(<multiplayer points>점)"; the send
		// button uploads this exact text as ox_achieve.
		achievement_ox_level.setText(String.valueOf(total_oxpass_times)+ "회 성공("+total_ox_point+"점), "+ ox_multiPlayerWinCount +"승/" +ox_multiPlayerLoseCount+ "패("+ ox_winScore+"점)");
			

		
		
		achievement_level = (TextView) findViewById(R.id.achievement_level);
		achievement_level.setText(String.valueOf(total_pass_times)+ "회 성공("+total_point+"점), "+ multiPlayerWinCount +"승/" +multiPlayerLoseCount+ "패("+ winScore+"점)");				
				
		
		
		achievement_success= (TextView) findViewById(R.id.achievement_success);
		// Total passes across both quiz kinds, unlike achievement_mini, which shows the minimum.
		achievement_success.setText(String.valueOf(total_pass_times + total_oxpass_times)+ "회");

		achievement_send_button= (Button) findViewById(R.id.achieve_send_button);
		achievement_send_button.setOnClickListener(this);
		
		// Social Network
		btnShareMe = (Button)findViewById(R.id.btnShareMe);
		btnShareMe.setOnClickListener(this);
		
		btnRateMe = (Button)findViewById(R.id.btnRateMe);
		btnRateMe.setOnClickListener(this);
		
		
		// close this screen
		ImageButton dismiss = (ImageButton) findViewById(R.id.close);
		// Only finishes this screen; nothing is saved here.
		dismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	public void onClick(View v) {
		Log.i("info", "Start");
		switch (v.getId()) {

		case R.id.btnShareMe:
			// To write the text on Mail
				 startSendMailActivity();				
			break;
			
	case R.id.btnRateMe:
			// To link the App on Google Play
		String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
		Intent googlePlayInent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		googlePlayInent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		// As with the share buttons, a device with no app for the link leaves the tap doing nothing.
		try {
			startActivity(googlePlayInent);
		} catch (ActivityNotFoundException e) {
		}
			break;
			
		
	
		// Send the achievement data to the server
		case R.id.achieve_send_button:
			// The upload starts only when the ConnectionDetector reports a connection; otherwise a
			// toast asks the user to connect and nothing is sent.
			if (connection.isConnectingToInternet()) {
			
				// Most fields are read from the TextViews filled in onCreate, so achievements go
				// up as formatted display strings; success and total_point are built from the int
				// fields instead.
				String user_id = user_ID.getText().toString();
				String date = CurrentDate;
				String app_name = getResources().getString(R.string.app_name);
				String name = user_name.getText().toString();
				String phone = user_phone.getText().toString();				
				String grade = user_class.getText().toString();
				String school = user_school.getText().toString();
				String ox_achieve = achievement_ox_level.getText().toString();
				String ox_achieveplus = achievement_ox_pluslevel.getText().toString();
				String achieve = achievement_level.getText().toString();
				String achieveplus = achievement_pluslevel.getText().toString();
				String success = String.valueOf(total_success_times);
				String total_point = String.valueOf(total_achieve_point);
				
			
				
		        // A new task is created per tap, since an AsyncTask instance can be executed only
		        // once. The argument order must match the indices read in doInBackground: URL at
		        // 0, then the twelve fields at 1 to 12.
		        InsertData task = new InsertData();
	            task.execute("https://" + IP_ADDRESS + "/insert.php", user_id, name, phone, grade, school, ox_achieve, ox_achieveplus, achieve, achieveplus, success, total_point, app_name);
				
			} else {
				// send information error if user is not connected to internet
				Toast.makeText(SocialActivity.this,"인터넷을 연결하여 주세요.",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.achieve_view_button:
			// Link the Achieve Activity
			Intent Achieve_View = new Intent(SocialActivity.this, Achieve_ViewActivity.class);
			startActivity(Achieve_View);
			break;

		case R.id.twitter_link_button:

			// Any failure, including no app for the chooser, is swallowed, so the tap then does
			// nothing.
			try {

				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");

				i.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name) + "\n");

					// The point figures here come from the ox_total_score and total_score
					// preferences, not from the database sums shown on screen.
					String sAux =  settings.getString("student_name", "") + "님의 퀴즈 결과입니다."
							+ " \n\n"+"OX 퀴즈 결과: "+String.valueOf(total_oxpass_times)+ "회 성공("+settings.getInt("ox_total_score", 0)+"점), "+ ox_multiPlayerWinCount +"승/" +ox_multiPlayerLoseCount+ "패("+ ox_winScore+"점)" +" \n"+ "주제별 OX 성공 횟수: "+ String.valueOf(total_oxpass_texttimes)
							+"\n\n"+"객관식 퀴즈 결과: "+String.valueOf(total_pass_times)+ "회 성공("+settings.getInt("total_score", 0)+"점), "+ multiPlayerWinCount +"승/" +multiPlayerLoseCount+ "패("+ winScore+"점)" +" \n"+ "주제별 객관식 성공 횟수: "+ String.valueOf(total_pass_texttimes)
							+"\n\n"+"https://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
				
					i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

				startActivity(Intent.createChooser(i, "선택하기"));
			} catch (Exception e) {
			}
			break;
		}
	}
	/**
	 * Shares a fixed recommendation text and the store link through a plain-text ACTION_SEND
	 * chooser, so any app that accepts text is offered; errors are swallowed.
	 */
	public void startSendMailActivity() {
		try {

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");

			i.putExtra(
					android.content.Intent.EXTRA_SUBJECT,
					"" + getResources().getString(R.string.app_name));

				String sAux = "\n이 앱을 당신에게 추천합니다." + " \n\n";
				sAux = sAux + "https://play.google.com/store/apps/details?id="+getPackageName()+" \n\n";
			
				i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

			startActivity(Intent.createChooser(i, "선택하기"));
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Inner, non-static class, so it can use SocialActivity.this for the dialog and toast. It runs
	 * the POST off the UI thread and shows whatever string doInBackground returns, reply or error.
	 */
	class InsertData extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable: backing out closes it, but the request
            // keeps running and its toast still appears.
            progressDialog = ProgressDialog.show(SocialActivity.this, "잠시만 기다려 주세요.", null, true, true);
 
        }
 
 
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground returns, so the dialog is closed and the
            // reply shown there.
            progressDialog.dismiss();
            Toast.makeText(SocialActivity.this,result, Toast.LENGTH_SHORT).show(); 
            Log.d(TAG, "POST response  - " + result);
        }
 
 
        @Override
        protected String doInBackground(String... params) {
 
        	String id = params[1];
        	String name = params[2];
        	String phone = params[3];
        	String grade = params[4];
        	String school = params[5];
        	String ox_achieve = params[6];
        	String ox_achievepluse = params[7];
        	String achieve = params[8];
        	String achievepluse = params[9];
        	String success = params[10];
        	String total_point = params[11];
        	String app_name = params[12];
 
            // params[0] is the full endpoint URL; the twelve fields above follow it in the order
            // the send button passes them.
            String serverURL = params[0];
            // The body is joined in a fixed field order. The field names, including the "pluse"
            // spellings, are what the server reads. Uri.encode keeps "&", "=" and "+" inside a field.
            String postParameters = "user_id=" + Uri.encode(id) + "&name=" + Uri.encode(name) +  "&user_phone=" + Uri.encode(phone) +  "&grade=" + Uri.encode(grade) +  "&school=" + Uri.encode(school) +
            		"&ox_achieve=" + Uri.encode(ox_achieve) +  "&ox_achievepluse=" + Uri.encode(ox_achievepluse) + "&achieve=" + Uri.encode(achieve) + "&achievepluse=" + Uri.encode(achievepluse) +
            		"&success=" + Uri.encode(success) +  "&total_point=" + Uri.encode(total_point) +  "&app_name=" + Uri.encode(app_name);
 
            try {
 
                URL url = new URL(serverURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
 
 
                // Five-second limits on connecting and reading; a timeout throws into the catch,
                // which returns "Error: ..." instead.
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.connect();
 
 
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(postParameters.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
 
 
                // Called only after the body is written and the stream closed; it waits for the
                // server's status line.
                int responseStatusCode = httpURLConnection.getResponseCode();
                Log.d(TAG, "POST response code - " + responseStatusCode);
 
                InputStream inputStream;
                // For any status other than 200 the error stream is read instead, so the server's
                // error body is still returned and toasted.
                if(responseStatusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = httpURLConnection.getInputStream();
                }
                else{
                    inputStream = httpURLConnection.getErrorStream();
                }
 
 
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
 
                StringBuilder sb = new StringBuilder();
                String line = null;
 
                // readLine drops line breaks, so a multi-line reply is joined into one string.
                while((line = bufferedReader.readLine()) != null){
                    sb.append(line);
                }
 
 
                bufferedReader.close();
 
 
                return sb.toString();
 
 
            } catch (Exception e) {
 
                Log.d(TAG, "InsertData: Error ", e);
 
                // Failures are returned, not thrown, so onPostExecute still runs and shows the
                // message in the toast.
                return "Error: " + e.getMessage();
            }
 
        }
    }
	
	
	
}
