/*
 * Registers a student by id and name in two server round trips, then opens the menu screen. The
 * check button validates the id locally and posts it to idcheck.php through InsertData; a
 * three-character reply marks the id free and records it in Before_ID. The save button proceeds
 * only while that flag is set and the id field still equals Before_ID, validates the name, and
 * posts to register.php. A six-character reply stores the name and id in shared preferences and,
 * two seconds later, starts the menu and closes this screen. Flags in the activity's fields carry
 * state between clicks.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LoginNameActivity extends Activity {

	private static String IP_ADDRESS = "quizapp.example/social_02";
	private static String TAG = "phptest";

	private EditText user_id;
	private EditText user_name;
	String User_ID;
	String Name;
	String CurrentDate;
	String SentDate;
	/**
	 * Holds the id last reported free; the save button compares the current field against it, so
	 * editing the id after a check forces another check.
	 */
	String Before_ID = "";

	private Button id_check;
	private Button setting_button;
	SharedPreferences settings;
	ConnectionDetector connection;

	Typeface bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_namelogin);

		// These keys are also written after a successful registration.
		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		connection = new ConnectionDetector(LoginNameActivity.this);
		
		user_name = (EditText) findViewById(R.id.usernametext);
		// Prefilled from an earlier registration, so a returning user sees the saved name and id.
		user_name.setText(settings.getString("student_name", ""));
		user_name.setTypeface(bold);
		
		user_id = (EditText) findViewById(R.id.userid);
		user_id.setText(settings.getString("student_id", ""));
		user_id.setTypeface(bold);
		

		id_check = (Button) findViewById(R.id.check_id);
		id_check.setTypeface(bold);

		setting_button = (Button) findViewById(R.id.usernamesetting);
		setting_button.setTypeface(bold);

		id_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Name = user_name.getText().toString();
				// Both fields are captured here; InsertData's reply handler later reads these
				// fields, not the views.
				User_ID = user_id.getText().toString();

				System.out.println("User id: " + User_ID);

				userIdCheck();
			}
		});

		setting_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				User_ID = user_id.getText().toString();
				Name = user_name.getText().toString();

				// Example: the id "abc1" is reported free, then the user types "abc2"; Before_ID
				// no longer matches, so the check-first toast shows instead of a request.
				if (userIdChecked && Before_ID.equals(User_ID)) {
					// Name limits mirror the id limits, 3 to 15 characters counted from the view's
					// text, but with no character-set rule.
					if (user_name.length() == 0) {
						Toast.makeText(LoginNameActivity.this,
								"이름을 입력해 주세요.", Toast.LENGTH_LONG).show();
					} else if (user_name.length() < 3) {
						Toast.makeText(LoginNameActivity.this,
								"이름이 너무 짧습니다.", Toast.LENGTH_LONG).show();
					} else if (user_name.length() > 15) {
						Toast.makeText(LoginNameActivity.this,
								"이름이 너무 길어요.", Toast.LENGTH_LONG).show();
					} else {
						if (connection.isConnectingToInternet())
							dataSandApi();
						else {
							Toast.makeText(LoginNameActivity.this,
									"인터넷을 연결하여 주세요.", Toast.LENGTH_LONG)
									.show();
							// Clearing the flag makes the user repeat the id check once connected.
							userIdChecked = false;
						}
					}
				} else {
					Toast.makeText(LoginNameActivity.this,
							"먼저 아이디 확인을 클릭해 주세요.", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	/**
	 * Per-call flag for the character rule; it is reset to true at each check and cleared by any
	 * character outside a-z, A-Z and 0-9.
	 */
	private boolean userIdCheckValue = false;

	protected void userIdCheck() {
		userIdCheckValue = true;

		System.out.println("체크 id: " + User_ID);

		// 값이 들어오는지 판단 한다.
		if (user_id.length() == 0) {
			Toast.makeText(LoginNameActivity.this, "아이디를 입력해 주세요.",
					Toast.LENGTH_LONG).show();
		}
		// 3자 미만일 때
		else if (user_id.length() < 3) {
			Toast.makeText(LoginNameActivity.this, "아이디가 너무 짧습니다.",
					Toast.LENGTH_LONG).show();
		} else {
			// 15자가 넘어 갈 때
			if (user_id.length() > 15) {
				Toast.makeText(LoginNameActivity.this, "아이디가 너무 길어요.",
						Toast.LENGTH_LONG).show();
			} else {
				// 영어나, 숫자만 받도록 한다.
				for (int i = 0; i < User_ID.length(); i++) {
					char chrInput = User_ID.charAt(i);
					if ((chrInput >= 'a' && chrInput <= 'z') // 소문자
							|| (chrInput >= 'A' && chrInput <= 'Z') // 대문자
							|| (chrInput >= '0' && chrInput <= '9')) // 0~9
																		// 숫자
					{
						// true
					} else {
						userIdCheckValue = false;

						System.out.println("오류 출력: " + userIdCheckValue);
					}
				}

				// 위 부분에서 오류가 있을 경우.. 메세지를 보여주고, 실행 자체를 안한다.
				if (!userIdCheckValue) {
					// A failed character check also withdraws any earlier approval, so the save
					// button refuses until a new valid check succeeds.
					userIdChecked = false;
					System.out.println("오류 출력: " + userIdCheckValue
							+ "---------------------");
					Toast.makeText(LoginNameActivity.this,
							"아이디는 영어나 숫자여야 합니다.", Toast.LENGTH_LONG).show();
				} else {
					if (connection.isConnectingToInternet()) {

						InsertData task = new InsertData();
						task.execute("https://" + IP_ADDRESS + "/idcheck.php",
								User_ID, Name);

					} else {
						Toast.makeText(LoginNameActivity.this,
								"인터넷을 연결하여 주세요.", Toast.LENGTH_LONG).show();
						userIdChecked = false;
					}
				}
			}
		}
	}

	/**
	 * Set only by a three-character reply; it gates registration together with Before_ID.
	 */
	private boolean userIdChecked = false;

	protected void dataSandApi() {

		System.out.println("전송 id: " + User_ID);
		System.out.println("전송 name: " + Name);

		InsertData task = new InsertData();
		// Same task class as the check, so the reply length alone decides which branch of
		// onPostExecute runs for a registration reply.
		task.execute("https://" + IP_ADDRESS + "/register.php", User_ID, Name);
	}

	private final Handler mHandler = new Handler();
	private boolean isMenualEffect = true;

	private final Runnable mUpdateUITimerTask = new Runnable() {
		public void run() {
			// Either branch opens the menu screen; finish removes this screen so going back does
			// not return to it.
			if (isMenualEffect) {
				Intent inst = new Intent(LoginNameActivity.this,
						MenuHomeScreenActivity.class);
				startActivity(inst);
			} else {
				Intent inst = new Intent(LoginNameActivity.this,
						MenuHomeScreenActivity.class);
				startActivity(inst);
			}
			finish();
		}
	};

	class InsertData extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		// The id this request sends, which is the one a free reply has checked.
		String sentId;

		// 로딩 화면 출력
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(LoginNameActivity.this,
					"잠시만 기다려 주세요.", null, true, true);
		}

		// 실행 결과 값
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d(TAG, "POST response  - (" + result + ")");
			Log.d(TAG, "POST response  - " + result.length());

			// 프로그레스를 종료 한다.
			progressDialog.dismiss();

			// 디비 결과가 3자 일 경우 == true
			// 아이디 사용이 가능함을 보여준다.
			if (result.length() == 3) {
				userIdChecked = true;
				
				// sentId belongs to the request being answered, so an edit of the field made while
				// the check was in flight cannot be approved by this reply.
				Before_ID = sentId;

				Toast.makeText(LoginNameActivity.this, "등록 가능한 아이디입니다.",
						Toast.LENGTH_SHORT).show();
			}
			// 디비 결과가 4자 일 경우 == false
			// 아이디 사용이 중복됨을 보여준다.
			else if (result.length() == 4) {
				Toast.makeText(LoginNameActivity.this, "중복된 아이디입니다.",
						Toast.LENGTH_SHORT).show();
			}
			// 디비 결과가 6자 일 경우 == true
			// 성공적으로 등록 하였다고, 메뉴를 보여준다.
			else if (result.length() == 6) {
				// The saved name and id are the activity fields at reply time, captured at the
				// last click; setting_effect is stored as false with them.
				SharedPreferences.Editor editor = settings.edit();
				
				editor.putString("student_name", Name);
				editor.putString("student_id", User_ID);
				editor.putBoolean("setting_effect", false);
				editor.commit(); 

				// The menu opens 2000 ms later through mHandler while this toast is showing.
				Toast.makeText(LoginNameActivity.this, "성공적으로 등록하였습니다.",
						Toast.LENGTH_SHORT).show();

				// 메뉴 화면으로 이동 한다.
				mHandler.postDelayed(mUpdateUITimerTask, 2000);
			}
			else if(result.length() > 6){
				// Error replies land here: the "Error: " prefix from doInBackground is already 7
				// characters, so any caught exception is shown as text.
				Toast.makeText(LoginNameActivity.this, result,
						Toast.LENGTH_SHORT).show();
			}
		}

		// 백그라운드 작업
		@Override
		protected String doInBackground(String... params) {

			// Index order matches the execute calls: 0 is the URL, 1 the id, 2 the name.
			String user_id = params[1];
			sentId = user_id;
			String user_name = params[2];
			String serverURL = params[0];

			try {
				// 파라미터 값을 URL 인코딩하여 전송한다.
				String postParameters = "user_id=" + URLEncoder.encode(user_id, "UTF-8")
						+ "&user_name=" + URLEncoder.encode(user_name, "UTF-8");

				URL url = new URL(serverURL);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();

				// Connecting and reading each wait at most 5000 ms; a timeout is caught below and
				// returned as an Error string.
				httpURLConnection.setReadTimeout(5000);
				httpURLConnection.setConnectTimeout(5000);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoOutput(true);
				httpURLConnection.connect();

				OutputStream outputStream = httpURLConnection.getOutputStream();
				outputStream.write(postParameters.getBytes("UTF-8"));
				outputStream.flush();
				outputStream.close();

				// 결과 보기 위한 변수
				int responseStatusCode = httpURLConnection.getResponseCode();
				Log.d(TAG, "POST response code - " + responseStatusCode);

				// 결과 값을 받는다.
				InputStream inputStream;
				// A non-200 status reads the error body instead, so the server's error text still
				// reaches the length dispatch.
				if (responseStatusCode == HttpURLConnection.HTTP_OK) {
					inputStream = httpURLConnection.getInputStream();
				} else {
					inputStream = httpURLConnection.getErrorStream();
				}

				// php에서 내놓은 결과 값을 java에서 버퍼로 받는다.
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream, "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				// 값이 null이 될 때까지 결과 값을 저장 한다.
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Lines are appended without separators, so a one-line reply of three characters
				// plus a newline still has length 3.
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}

				// 결과 값을 반환한다.
				bufferedReader.close();
				return sb.toString();

			} catch (Exception e) {
				Log.d(TAG, "InsertData: Error ", e);

				// If the exception has no message, the result is "Error: null", which still
				// exceeds 6 characters.
				return "Error: " + e.getMessage();
			}
		}
	}

}
