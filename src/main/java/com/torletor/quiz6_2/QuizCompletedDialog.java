/*
 * Shows the end-of-level result: it reads total_score and last_level_score from the preferences
 * file, displays both, and picks the heading and icon by whether the last score is exactly 100.
 * The level number comes from the level_no extra and is passed on when the level is replayed. A
 * DAO is opened in onCreate and closed in onDestroy. The buttons replay the level, close the
 * screen, or open After_LevelsActivity, while the back key only shows a toast.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.message.DAO;

public class QuizCompletedDialog extends Activity implements View.OnClickListener {

	private TextView txtLevelHeading;
	private TextView txtLevelTotalScore;
	private TextView txtLevelScore;
	private ImageView complete_icon;

	private Button btnPlayAgain;
	private Button btnFinish;
	private Button btnMultiPlay;

	boolean isLevelCompleted = false;
	int levelNo = 1;
	int lastLevelScore = 0;
	int totalScore = 0;
	Cursor c;
	DAO db;
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		// This is the same preferences file that the multiplayer result screen reads, and both
		// scores default to 0 when unset.
		settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		totalScore = settings.getInt("total_score", 0);
		lastLevelScore = settings.getInt("last_level_score", 0);

		// Opened here and closed in onDestroy, so the database stays open for the activity's
		// lifetime.
		db = new DAO(this);
		db.open();

		txtLevelHeading = (TextView) findViewById(R.id.txtLevelHeading);
		complete_icon = (ImageView) findViewById(R.id.complete_icon);
		txtLevelScore = (TextView) findViewById(R.id.txtLevelScore);
		txtLevelTotalScore = (TextView) findViewById(R.id.txtLevelTotalScore);

		txtLevelScore.setText("전체 점수: " + totalScore + " 포인트");
		txtLevelTotalScore.setText("현재 점수: " + lastLevelScore + " 포인트");

		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);

		btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(this);

		btnMultiPlay = (Button) findViewById(R.id.btnMultiPlay);
		btnMultiPlay.setOnClickListener(this);

		Intent intent = getIntent();

		levelNo = intent.getExtras().getInt("level_no");

		// Only exactly 100 counts as finished; a score of 99 gets the not_completed text and the
		// lock image.
		if (lastLevelScore == 100) {
			txtLevelHeading.setText("객관식 퀴즈 " + levelNo + "단계를 "
					+ getResources().getString(R.string.finished));
			mainicon_setting();
		} else {
			txtLevelHeading.setText("객관식 퀴즈 " + levelNo + "단계를 "
					+ getResources().getString(R.string.not_completed));
			complete_icon.setImageResource(R.drawable.lock);
		}
	}

	// Click method
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnPlayAgain:
			// Replays the same level by passing level_no on, and finish drops this screen from the
			// back stack.
			Intent intent = new Intent(this, QuizPlayActivity.class);
			intent.putExtra("level_no", levelNo);
			startActivity(intent);
			finish();
			break;

		case R.id.btnFinish:
			finish();
			break;

		case R.id.btnMultiPlay:
			Intent intentMulti = new Intent(this, After_LevelsActivity.class);
			startActivity(intentMulti);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not close the screen and only the buttons
		// leave it.
		Toast.makeText(this, "뒤로가기 버튼이 클릭 되었습니다.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO that onCreate opened.
		db.closeDatabase();
	}

	// 메인에 사용할 아이콘을 설정 하자 ....
	private void mainicon_setting() {

		// icon setting
		if (levelNo == 1)
			complete_icon.setImageResource(R.drawable.cat_icon_1);
		// Levels 1 to 6 each have an icon, and any other levelNo keeps the image from the layout.
		if (levelNo == 2)
			complete_icon.setImageResource(R.drawable.cat_icon_2);
		if (levelNo == 3)
			complete_icon.setImageResource(R.drawable.cat_icon_3);
		if (levelNo == 4)
			complete_icon.setImageResource(R.drawable.cat_icon_4);
		if (levelNo == 5)
			complete_icon.setImageResource(R.drawable.cat_icon_5);
		if (levelNo == 6)
			complete_icon.setImageResource(R.drawable.cat_icon_6);

	}

}
