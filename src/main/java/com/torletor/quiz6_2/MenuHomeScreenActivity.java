/*
 * Shows the quiz app's home screen, where five menu buttons fade in together and each one opens a
 * dialog that routes to a level, quiz, settings, achievement or community screen. onCreate loads
 * the SharedPreferences before achieve_setting and mainicon_setting read scores and win counts
 * from them. onResume repeats those two calls, so the profile texts are refreshed whenever the
 * screen comes back into view. onCreate also makes sure the bundled database file exists in the
 * app's databases folder and starts CheckUpdatesService only when some network reports CONNECTED.
 * The DAO opened in onCreate is closed in onDestroy.
 */
package com.torletor.quiz6_2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.message.CheckUpdatesService;
import com.torletor.quiz6_2.message.DAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Clicks on the five play buttons and the settings layout all go through the single onClick
 * switch, while the profile image and the achievement button use their own anonymous listeners.
 */
public class MenuHomeScreenActivity extends Activity implements View.OnClickListener {
	/**
	 * Name of the preferences file opened in onCreate; the key constants below are public, so
	 * classes outside this one can use the same keys.
	 */
	public static final String PREFS_NAME = "preferences";
	// Keys name
	final static public String LEVEL = "level";
	/**
	 * Of these keys, this class reads only USER_NAME, LEVEL_COMPLETED, TOTAL_SCORE,
	 * OX_LEVEL_COMPLETED and OX_TOTAL_SCORE, all in mainicon_setting.
	 */
	final static public String USER_NAME = "student_name";
	final static public String LEVEL_COMPLETED = "level_completed";
	final static public String TOTAL_SCORE = "total_score";

	final static public String OX_LEVEL = "ox_level";
	final static public String OX_LEVEL_COMPLETED = "ox_level_completed";
	final static public String OX_TOTAL_SCORE = "ox_total_score";

	final static public String LAST_LEVEL_SCORE = "last_level_score";
	final static public String HOW_MANY_TIMES_PLAY_QUIZ = "how_many_time_play_quiz";
	final static public String IS_LAST_LEVEL_COMPLETED = "is_last_level_completed";
	final static public String SOUND_EFFECT = "sound_effect";
	final static public String MUSIC_SOUND = "music_sound";
	final static public String COUNT_QUESTION_COMPLETED = "count_question_completed";
	final static public String VIBRATION = "vibration";
	final static public String COUNT_RIGHT_ANSWARE_QUESTIONS = "count_right_answare_questions";

	final static public String OX_LAST_LEVEL_SCORE = "ox_last_level_score";
	final static public String OX_HOW_MANY_TIMES_PLAY_QUIZ = "ox_how_many_time_play_quiz";
	final static public String OX_IS_LAST_LEVEL_COMPLETED = "ox_is_last_level_completed";
	final static public String OX_COUNT_QUESTION_COMPLETED = "ox_count_question_completed";
	final static public String OX_COUNT_RIGHT_ANSWARE_QUESTIONS = "ox_count_right_answare_questions";
	final static public String OX_FALSE_COUNT = "ox_falseCount";
	final static public String MENUAL_EFFECT = "menual_effect";

	final static public String SETTING_EFFECT = "setting_effect";
	final static public String NOTIFY_EFFECT = "notify_me";
	final static public String VERY_CURIOUS_UNLOCK = "is_very_curious_unlocked";
	final static public String REG_ID = "regId";

	// For debugging
	final static String TAG = "MenuHomeScreenActivity";
	/**
	 * The same name is used both for the asset opened in CopyDB and for the destination file built
	 * in checkDB, so the two must stay equal.
	 */
	final static private String DATABASE_NAME = "database.db";
	
	private Button mainplaybtn01, mainplaybtn02, mainplaybtn03, mainplaybtn04, mainplaybtn05;
	private ImageButton main_user_image, main_user_achievement;
	private RelativeLayout main_user_setting;
	private TextView main_user_name, main_user_level, main_user_ox_level,
			multiplayer_win_count, ox_multiplayer_win_count;
	private Animation animation;

	/**
	 * Start at 1, which matches the defaults passed to getInt in mainicon_setting when no level
	 * has been saved yet.
	 */
	int level_completed = 1;
	int ox_level_completed = 1;
	/**
	 * Win and score counters start at 0 and are overwritten from preferences by achieve_setting.
	 */
	int Total_Win_Count = 0;
	int winScore = 0;
	int ox_winScore = 0;
	int multiPlayerWinCount = 0;
	int multiPlayerLoseCount = 0;
	int ox_multiPlayerWinCount = 0;
	int ox_multiPlayerLoseCount = 0;

	Bitmap bm;
	DAO db;
	Context context;
	QuizPlayActivity quizPlayActivity;
	SharedPreferences settings;
	AsyncTask<Void, Void, String> shareRegidTask;

	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	boolean addList = false;

	OX_QuizPlayActivity mOX_QuizPlayFragment;
	QuizPlayActivity mQuizPlayFragment;
	OX_QuizPlayActivity OX_SinglePlayerPlayActivity;
	String complete_message, ox_complete_message;

	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_home);

        // Blink effect: alpha runs from 1.0 to 0.0 over 500 ms and back in reverse mode; 40
        // repeats give 41 runs, about 20.5 seconds in all, and fillAfter keeps the final alpha.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(40);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);

        // Must be assigned before achieve_setting runs below, because that method reads every
        // counter through settings.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// database
		db = new DAO(this);
		// Opened once here and closed in onDestroy, so its lifetime matches this Activity.
		db.open();
		// Application context, used by the dialog listeners for button 5 to build their Intents.
		context = this.getApplicationContext();

		// Only fills int fields and touches no views, so it can safely run before the findViewById
		// calls.
		achieve_setting();

		// 각 필드와 버튼 설정
		main_user_name = (TextView) findViewById(R.id.main_user_name);
		main_user_level = (TextView) findViewById(R.id.main_user_level);
		main_user_ox_level = (TextView) findViewById(R.id.main_user_ox_level);

		ox_multiplayer_win_count = (TextView) findViewById(R.id.ox_winpoint);
		multiplayer_win_count = (TextView) findViewById(R.id.winpoint);

		main_user_image = (ImageButton) findViewById(R.id.main_user_image);
		main_user_achievement = (ImageButton) findViewById(R.id.main_user_achievement);

		mainplaybtn01 = (Button) findViewById(R.id.mainplaybtn01);
		mainplaybtn01.setOnClickListener(this);
		mainplaybtn02 = (Button) findViewById(R.id.mainplaybtn02);
		mainplaybtn02.setOnClickListener(this);
		mainplaybtn03 = (Button) findViewById(R.id.mainplaybtn03);
		mainplaybtn03.setOnClickListener(this);
		mainplaybtn04 = (Button) findViewById(R.id.mainplaybtn04);
		mainplaybtn04.setOnClickListener(this);
		mainplaybtn05 = (Button) findViewById(R.id.mainplaybtn05);
		mainplaybtn05.setOnClickListener(this);

		//버튼 애니메이션
		animation1();
		// Must come after the TextViews above are looked up, since it sets their text.
		mainicon_setting();

		//프로필 이미지 누르면 업적 화면
		main_user_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MenuHomeScreenActivity.this, Achievement.class));

			}
		});
		//메뉴얼 보기 터치
		main_user_achievement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuHomeScreenActivity.this, MenualActivity.class);
				startActivity(intent);
			}
		});

		main_user_setting = (RelativeLayout) findViewById(R.id.main_user_setting);
		main_user_setting.setOnClickListener(this);

		// Copies the bundled database only when the file is missing, so an existing database file
		// is kept.
		checkDB();
		// Runs on every onCreate, so the service can be started again each time the screen is
		// created while online.
		if (isConnectingToInternet())
			startService(new Intent(this, CheckUpdatesService.class));

	}
	// 업적 설정
	private void achieve_setting() {
		// Uses the two win-count fields as they stand before this call reloads them: on the first
		// call both are still 0, so the total is 0; on a later call, with 3 and 2 loaded last
		// time, the total is 5 whatever is stored now.
		Total_Win_Count = ox_multiPlayerWinCount + multiPlayerWinCount;
		// These keys are written as literals rather than through the constants above; a key that
		// was never saved yields 0.
		winScore = settings.getInt("multi_player_true_score", 0);
		multiPlayerWinCount = settings.getInt("multi_player_win_count", 0);
		multiPlayerLoseCount = settings.getInt("multi_player_lose_count", 0);

		ox_winScore = settings.getInt("ox_multi_player_true_score", 0);
		ox_multiPlayerWinCount = settings.getInt("ox_multi_player_win_count", 0);
		ox_multiPlayerLoseCount = settings.getInt("ox_multi_player_lose_count", 0);
	}
	//메인 프로필 설정
	private void mainicon_setting() {
		// The default text is shown until a user name has been saved under USER_NAME.
		main_user_name.setText(settings.getString(USER_NAME, "<미설정(클릭)>"));
		// Each count is shown followed by the suffix 승, for example 4 wins becomes "4승".
		ox_multiplayer_win_count.setText(ox_multiPlayerWinCount + "승");
		multiplayer_win_count.setText(multiPlayerWinCount + "승");
		ox_level_completed = settings.getInt(OX_LEVEL_COMPLETED, 1);
		level_completed = settings.getInt(LEVEL_COMPLETED, 1);
		int ox_totalScore = settings.getInt(OX_TOTAL_SCORE, 0);
		int totalScore = settings.getInt(TOTAL_SCORE, 0);

		// With stored scores of 30 and 50, the two views show "30점, " and "50점".
		main_user_ox_level.setText(ox_totalScore + "점, ");
		main_user_level.setText(totalScore + "점");

	}
	//메인홈  버튼 클릭
	public void onClick(View v) {
		// Only the ids listed below react; any other view with this listener does nothing, and the
		// profile image and achievement buttons never get here because they have their own
		// listeners.
		switch (v.getId()) {

		case R.id.main_user_setting:
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);

			break;

		// Each case builds a dialog whose buttons start another Activity; AlertDialog buttons
		// dismiss their dialog by default, so the explicit cancel calls in the later cases only
		// repeat that.
		case R.id.mainplaybtn01: // 버튼 1 : 앱소개
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);

			alert1.setMessage("'사회퀴즈(6학년2학기)'는 게임을 하듯이 퀴즈를 풀어보며 사회 교과서의 내용을 쉽게 알아가는 학습용 앱입니다.");
			alert1.setTitle("1. 앱 소개").setPositiveButton("활동 결과", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(MenuHomeScreenActivity.this,
							Achievement.class);
					startActivity(intent);

				}
			}).setNeutralButton("환경 설정", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(MenuHomeScreenActivity.this,
							SettingActivity.class);
					startActivity(intent);

				}
			}).setNegativeButton("사용 방법", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(MenuHomeScreenActivity.this,
							MenualActivity.class);
					startActivity(intent);

				}
			}).show();
			break;

		// The positive button leads to the multiple-choice level list and the negative button to
		// the OX one; the same pattern follows in cases 3 and 4 with different target screens.
		case R.id.mainplaybtn02: // 버튼 2 : 사회 미리보기
			AlertDialog.Builder alert2 = new AlertDialog.Builder(this);

			alert2.setMessage("'사회 미리보기'는 퀴즈의 보충설명을 교과서에서 찾아 줄을 그어가며 교과서를 정리해 보세요.");
			alert2.setTitle("2. 사회 미리보기")
					.setPositiveButton("객관식 퀴즈", new DialogInterface.OnClickListener() {
						// 'YES'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MenuHomeScreenActivity.this, LevelActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).setNegativeButton("OX 퀴즈", new DialogInterface.OnClickListener() {
						// 'No'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MenuHomeScreenActivity.this, OX_LevelActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).show();

			break;

		case R.id.mainplaybtn03: // 버튼 3 : 사회 도전하기
			AlertDialog.Builder alert3 = new AlertDialog.Builder(this);

			alert3.setMessage("'사회 도전하기'는  OX, 객관식 퀴즈에 도전하는 활동입니다. 제시되는 10문제를 모두 맞추어 '마주보기'에 참여하는 자격을 획득해 보세요.");
			alert3.setTitle("3. 사회 도전하기")
					.setPositiveButton("객관식 퀴즈", new DialogInterface.OnClickListener() {
						// 'YES'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MenuHomeScreenActivity.this,
									Before_LevelsActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).setNegativeButton("OX 퀴즈", new DialogInterface.OnClickListener() {
						// 'No'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MenuHomeScreenActivity.this,
									Before_OxLevelsActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).show();
			break;

		case R.id.mainplaybtn04: // 버튼 4 : 사회 마주보기
			AlertDialog.Builder alert4 = new AlertDialog.Builder(this);

			alert4.setMessage("'사회 마주보기'는 짝과 함께 퀴즈를 풀어보며 궁금한 것도 함께 알아가고, 여러분의 승률도 높이는 활동입니다. 참고로 ‘도전하기’를 클릭하여 해당 주제에 제시되는 10문제를 모두 맞추어야 참여할 수 있습니다.");
			alert4.setTitle("4. 사회 마주보기")
					.setPositiveButton("객관식 퀴즈", new DialogInterface.OnClickListener() {
						// 'YES'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MenuHomeScreenActivity.this,
									After_LevelsActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).setNegativeButton("OX 퀴즈", new DialogInterface.OnClickListener() {
						// 'No'
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MenuHomeScreenActivity.this,
									After_OxLevelsActivity.class);
							startActivity(intent);
							dialog.cancel();
						}
					}).show();
			break;

		
		case R.id.mainplaybtn05: // 버튼 5 : 사회 상호작용
			AlertDialog.Builder alert5 = new AlertDialog.Builder(this);

			alert5.setMessage("'사회 상호작용'은 나의 성취 결과를 확인하고 그것을 친구에게 보내거나 지금까지 알게 된 내용을 생각하며 '사회 토론방'에 참여하여 자신의 관점과 해석으로 주장을 펼치는 활동입니다.");
			alert5.setTitle("5. 사회 상호작용")
					.setPositiveButton("사회 토론방", new DialogInterface.OnClickListener() {
						// 'YES'
						public void onClick(DialogInterface dialog, int which) {

						// The board address travels to Open_Monitor in the "community_site" extra,
						// and the toast appears on this screen after the launch is requested.
						Intent Open_QuizApp = new Intent(context, Open_Monitor.class);

						Open_QuizApp.putExtra("community_site", "https://board.example/gnuboard5/bbs/board.php?bo_table=social6");
						startActivity(Open_QuizApp);
						String comment = "토론방에 댓글로 여러분의 생각을 기록해 보세요.";
						Toast.makeText(MenuHomeScreenActivity.this,
								comment, Toast.LENGTH_SHORT).show();
						dialog.cancel();
						}
					}).setNeutralButton("나의 활동", new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int which) {
								Intent Achieve_Send = new Intent(context, SocialActivity.class);
								startActivity(Achieve_Send);
								dialog.cancel();
							}
					}).setNegativeButton("공지사항", new DialogInterface.OnClickListener() {
							// 'No'
							
								public void onClick(DialogInterface dialog, int which) {
									Intent Notice_View = new Intent(context, NoticeActivity.class);
									startActivity(Notice_View);
									dialog.cancel();
								}
						}).show();
			break;
		
		}
	}
	/**
	 * Builds the path /data/data/<package>/databases/database.db. If the folder is missing, mkdirs
	 * creates it, and createNewFile on a path that is now a directory returns false. If the folder
	 * exists, File.delete removes a directory only when it is empty, so a folder that already
	 * holds the database stays; the result is logged. Any IOException is printed and swallowed, so
	 * onCreate always continues.
	 */
	public void checkDB() {
		try {
			String packageName = this.getPackageName();
			String destPath = "/data/data/" + packageName + "/databases";
			String fullPath = "/data/data/" + packageName + "/databases/" + DATABASE_NAME;
			File destDir = new File(destPath);
			File dbFile = new File(fullPath);
			if (!destDir.exists()) {
				destDir.mkdirs();
				destDir.createNewFile();
			} else {
				boolean isDelete = destDir.delete();
				Log.i("Delete", "Delete" + isDelete);
			}
			if (!dbFile.exists()) {
				// The folder is made again, since an empty one was deleted above.
				destDir.mkdirs();
				CopyDB(fullPath);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 데이터베이스 복사작업하는 함수
	 * 
	 * @param path
	 * @throws IOException
	 */
	public void CopyDB(String path) throws IOException {
		// FileOutputStream truncates any file already at path. The loop stops when read returns -1
		// at the end of the asset; a 2500-byte asset is written as 1024, 1024 and 452 bytes.
		OutputStream databaseOutput = new FileOutputStream(path);
		byte[] buffer = new byte[1024];
		InputStream databaseInput = getAssets().open(DATABASE_NAME);
		int length;
		while ((length = databaseInput.read(buffer)) > 0) {
			databaseOutput.write(buffer, 0, length);
			databaseOutput.flush();
		}
		databaseInput.close();
		databaseOutput.flush();
		databaseOutput.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO opened in onCreate.
		db.closeDatabase();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from started activities are only printed to standard output; nothing else is
		// done with them.
		System.out.println("Result Code: " + requestCode);
	}

	/**
	 * Replaces the default back behaviour with a confirmation dialog: setCancelable(false) means
	 * the back key or an outside touch cannot dismiss it, so the user must choose, and only the
	 * positive button calls finish().
	 */
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("사회 퀴즈(6학년2학기)")
				.setIcon(R.drawable.ic_launcher)
				.setMessage("앱을 종료하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();

							}
						})
				.setNegativeButton("취소",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();

							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns true at the first network whose state is CONNECTED; it returns false when the
	 * manager is null, when the array is null, or when no entry is connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	//버튼 다섯개 페이드인 애니메이션
	private void animation1() {
		// The five animators are identical, taking alpha from 0 to 1 over 1200 ms, and
		// play().with() starts them together after a 200 ms delay, so all buttons are fully
		// visible about 1400 ms after start.
		ObjectAnimator alphaAnimation1 = ObjectAnimator.ofFloat(mainplaybtn01, "alpha", 0f, 1f);
		alphaAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation1.setDuration(1200);
		ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(mainplaybtn02, "alpha", 0f, 1f);
		alphaAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation2.setDuration(1200);
		ObjectAnimator alphaAnimation3 = ObjectAnimator.ofFloat(mainplaybtn03, "alpha", 0f, 1f);
		alphaAnimation3.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation3.setDuration(1200);
		ObjectAnimator alphaAnimation4 = ObjectAnimator.ofFloat(mainplaybtn04, "alpha", 0f, 1f);
		alphaAnimation4.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation4.setDuration(1200);
		ObjectAnimator alphaAnimation5 = ObjectAnimator.ofFloat(mainplaybtn05, "alpha", 0f, 1f);
		alphaAnimation5.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation5.setDuration(1200);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(alphaAnimation1).with(alphaAnimation2).with(alphaAnimation3).with(alphaAnimation4).with(alphaAnimation5);
		animatorSet.setStartDelay(200);
		animatorSet.start();

	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// On first launch onResume follows onCreate, so both methods run twice; on later returns,
		// for example from the settings or a quiz screen, this re-reads the preferences so updated
		// scores and win counts appear.
		achieve_setting();
		mainicon_setting();

	} 
}
