/*
 * Shows the end of a two-player round from counts kept in shared preferences, adds one to the
 * stored win or lose tally each time it is created, and leads to a new round or the levels screen.
 * onCreate reads the level number and the stored counts, picks the win, lose or draw texts from
 * the bottom player's correct count, commits the tally, then fills both score boards; onClick
 * passes the level number on to the next round.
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

	/**
	 * Result screen for a two-player round: reads the stored correct counts, adds one to the win
	 * or lose tally (neither on a draw), and shows both players' results.
	 */
	public class OX_QuizCompletedForMultiPlayerDialog extends Activity implements
			View.OnClickListener {

		private Button btnPlayAgain, btnBackHome;

		private SharedPreferences settings;
		int levelStaus = 1;

		int levelNo = 1, score = 0, TotalScore = 0, bottomTrueScrore = 0,
				ox_multiPlayerWinCount = 0, ox_multiPlayerLoseCount = 0;

		private TextView TotalScoreBoard, LoseResult, WinResult;

		private OX_UpsideDownText txtTopScoreBoard, txtHeaderTop;

		private TextView txtBottomScoreBoard, txtHeaderBottom;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ox_custom_multiplayer_dialog);

			// Read Intent values
			Intent intent = getIntent();
			// The level number is only carried through to the next round in onClick; the launching
			// intent must hold extras, since getExtras returns null when there are none.
			levelNo = intent.getExtras().getInt("level_no");

			settings = getSharedPreferences("preferences",
					Context.MODE_PRIVATE);

			// Display score board label
		LoseResult = (TextView) findViewById(R.id.LoseResult);
		WinResult = (TextView) findViewById(R.id.WinResult);
			txtHeaderBottom = (TextView) findViewById(R.id.txtHeaderBottom);
			txtHeaderTop = (OX_UpsideDownText) findViewById(R.id.txtHeaderTop);
		TotalScoreBoard =	(TextView) findViewById(R.id.TotalScoreBoard);
			txtBottomScoreBoard = (TextView) findViewById(R.id.txtBottomScoreBoard);
			txtTopScoreBoard = (OX_UpsideDownText) findViewById(R.id.txtTopScoreBoard);

			// Every key is read with a default of 0, so the first time this screen appears all
			// tallies start at zero.
			score = settings.getInt("ox_multi_player_true_score", 0);
			bottomTrueScrore = settings.getInt("ox_multi_player_true_count", 0);
			ox_multiPlayerLoseCount = settings.getInt("ox_multi_player_lose_count", 0);
			ox_multiPlayerWinCount = settings.getInt("ox_multi_player_win_count", 0);
			SharedPreferences.Editor editor = settings.edit();
			// The bottom player's correct count alone decides the outcome against the midpoint 5;
			// for example, 7 adds one to the win tally and shows a bonus of 7*10 = 70.
			if (bottomTrueScrore > 5) {
				ox_multiPlayerWinCount += 1;
				editor.putInt("ox_multi_player_win_count",ox_multiPlayerWinCount);
				TotalScoreBoard.setText("총점: " + score + "(추가점: "+bottomTrueScrore*10+"점)");
				txtHeaderBottom.setText(settings.getString(
						"student_name", "(미설정)>") + "님이 이겼습니다.");
				txtHeaderTop.setText("당신이 졌습니다.");
			} else if (bottomTrueScrore < 5) {

				ox_multiPlayerLoseCount += 1;
				editor.putInt("ox_multi_player_lose_count",ox_multiPlayerLoseCount);
				txtHeaderTop.setText("당신이 이겼습니다.");
				TotalScoreBoard.setText("총점: " + score + "(추가점: "+bottomTrueScrore*10+"점)");
				txtHeaderBottom.setText(settings.getString(
						"student_name", "(미설정)>") + "님이 졌습니다.");
			}

			// Exactly 5 is a draw: neither tally changes, and only the texts are set.
			if (bottomTrueScrore == 5) {
				TotalScoreBoard.setText("총점: " + score + "(추가점: "+bottomTrueScrore*10+"점)");
				txtHeaderBottom.setText("와우! 무승부 입니다.");
				txtHeaderTop.setText("와우! 무승부입니다.");
			}
			// commit writes synchronously before the tallies are displayed; on a draw the editor
			// holds no changes.
			editor.commit();
			// The top player's count is taken as the rest of ten questions, so 7 for the bottom
			// shows 3 for the top.
			txtTopScoreBoard.setText("정답: " + (10 - bottomTrueScrore) + " 문제");
			txtBottomScoreBoard.setText("정답: " + bottomTrueScrore + " 문제");
			// The values shown already include this round's increment.
			WinResult.setText(ox_multiPlayerWinCount +"승");
		LoseResult.setText(ox_multiPlayerLoseCount + "패");

			// Play Again button, this will call start playing screen
			btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);
			btnPlayAgain.setOnClickListener(this);

			// Back Home button, this will take the user back to Levels/Home
			// screen
			btnBackHome = (Button) findViewById(R.id.btnBackHome);
			btnBackHome.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPlayAgain:
				Intent intent = new Intent(OX_QuizCompletedForMultiPlayerDialog.this,
						OX_MultiPlayerPlayActivity.class);
				// Passing levelNo back keeps the replay on the same level, and finish removes this
				// screen so the back key cannot return to it.
				intent.putExtra("level_no", levelNo);
				startActivity(intent);
				finish();
				break;

			case R.id.btnBackHome:
				startActivity(new Intent(
						OX_QuizCompletedForMultiPlayerDialog.this,
						After_OxLevelsActivity.class));
				finish();
				break;

			default:
				break;
			}

		}
		
		@Override
		public void onBackPressed() {
			Toast.makeText(OX_QuizCompletedForMultiPlayerDialog.this, "뒤로 가기 버튼이 클릭 되었습니다.", Toast.LENGTH_SHORT).show();
		}
}
