/*
 * Shows the result of a two-player match from values in the preferences file, where the bottom
 * player's correct count out of 10 decides the outcome. Above 5 adds a win, below 5 adds a loss
 * and exactly 5 is a draw, and the changed tally is written back with commit. The top player's
 * count is taken as 10 minus the bottom count. The top texts are OX_UpsideDownText views, drawn
 * rotated for the player at the other end. The buttons restart Multy_QuizPlayActivity at the same
 * level or open After_LevelsActivity, while the back key only shows a toast.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class QuizCompletedForMultiPlayerDialog extends Activity implements
		View.OnClickListener {

	private TextView txtHeaderBottom;
	private TextView txtBottomScoreBoard;
	private Button btnPlayAgain;
	private Button btnBackHome;
	int levelStaus = 1;
	int levelNo = 1;
	int score = 0;
	int lastLevelScore = 0;
	/**
	 * Correct answers of the bottom player; 10 minus this is shown as the top player's count.
	 */
	int bottomTrueScrore = 0;
	/**
	 * Running win and loss tallies are kept in preferences across matches and updated once per
	 * screen.
	 */
	int multiPlayerWinCount = 0;
	int multiPlayerLoseCount = 0;
	private SharedPreferences settings;
	private TextView TotalScoreBoard;
	private TextView WinResult;
	private TextView LoseResult;
	private OX_UpsideDownText txtTopScoreBoard;
	private OX_UpsideDownText txtHeaderTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ox_custom_multiplayer_dialog);

		settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		levelNo = getIntent().getExtras().getInt("level_no");

		LoseResult = (TextView) findViewById(R.id.LoseResult);
		WinResult = (TextView) findViewById(R.id.WinResult);
		txtHeaderBottom = (TextView) findViewById(R.id.txtHeaderBottom);
		txtHeaderTop = (OX_UpsideDownText) findViewById(R.id.txtHeaderTop);
		TotalScoreBoard = (TextView) findViewById(R.id.TotalScoreBoard);
		txtBottomScoreBoard = (TextView) findViewById(R.id.txtBottomScoreBoard);
		txtTopScoreBoard = (OX_UpsideDownText) findViewById(R.id.txtTopScoreBoard);

		// Each value defaults to 0 when the key is missing.
		score = settings.getInt("multi_player_true_score", 0);
		bottomTrueScrore = settings.getInt("multi_player_true_count", 0);
		multiPlayerLoseCount = settings.getInt("multi_player_lose_count", 0);
		multiPlayerWinCount = settings.getInt("multi_player_win_count", 0);
		SharedPreferences.Editor editor = settings.edit();
		// For example, a count of 7 raises the win tally and shows a bonus of 70, which is 7 times
		// 10.
		if (bottomTrueScrore > 5) {
			multiPlayerWinCount++;
			TotalScoreBoard.setText("총점: " + score + "(추가점: "
					+ bottomTrueScrore * 10 + "점)");
			editor.putInt("multi_player_win_count", multiPlayerWinCount);
			// The stored student_name names the bottom player, with a fixed fallback text when it
			// is unset.
			txtHeaderBottom.setText(settings.getString("student_name",
					"(미설정)>") + "님이 이겼습니다.");
			txtHeaderTop.setText("당신이 졌습니다.");
		} else if (bottomTrueScrore < 5) {
			// A count of exactly 5 is a draw: no tally changes, and the texts below say so.
			multiPlayerLoseCount++;
			editor.putInt("multi_player_lose_count", multiPlayerLoseCount);
			txtHeaderTop.setText("당신이 이겼습니다.");
			TotalScoreBoard.setText("총점: " + score + "(추가점: "
					+ bottomTrueScrore * 10 + "점)");
			txtHeaderBottom.setText(settings.getString("student_name",
					"(미설정)>") + "님이 졌습니다.");
		}
		if (bottomTrueScrore == 5) {
			TotalScoreBoard.setText("총점: " + score + "(추가점: "
					+ bottomTrueScrore * 10 + "점)");
			txtHeaderBottom.setText("와우! 무승부 입니다.");
			txtHeaderTop.setText("와우! 무승부입니다.");
		}
		// commit writes the changes synchronously; in a draw no key was put, so the stored tallies
		// stay the same.
		editor.commit();
		// This assumes 10 questions per match, so a bottom count of 3 shows 7 for the top player.
		txtTopScoreBoard.setText("정답: " + (10 - bottomTrueScrore) + " 문제");
		txtBottomScoreBoard.setText("정답: " + bottomTrueScrore + " 문제");
		// Shows the tallies after this match's update.
		WinResult.setText(multiPlayerWinCount + "승");
		LoseResult.setText(multiPlayerLoseCount + "패");

		btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(this);

		btnBackHome = (Button) findViewById(R.id.btnBackHome);
		btnBackHome.setOnClickListener(this);

	}

	// Click method
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnPlayAgain:
			// Starts a rematch at the same level and closes this screen.
			Intent intent = new Intent(this, Multy_QuizPlayActivity.class);
			intent.putExtra("level_no", levelNo);
			startActivity(intent);
			finish();
			break;

		case R.id.btnBackHome:
			Intent intentFinish = new Intent(this, After_LevelsActivity.class);
			startActivity(intentFinish);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not leave this screen.
		Toast.makeText(this, "뒤로 가기 버튼이 클릭 되었습니다.", Toast.LENGTH_SHORT).show();
	}

}
