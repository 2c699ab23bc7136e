/*
 * Shows the end-of-level result for the OX quiz from the total score and last level score stored
 * in shared preferences. A last score of exactly 100 counts as finished and shows the level's
 * icon, while any other score shows the not-completed heading and a lock. The three buttons replay
 * the same level, close the screen, or open After_OxLevelsActivity.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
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

public class OX_QuizCompletedDialog extends Activity implements View.OnClickListener{

	private TextView txtLevelHeading;
	private TextView txtLevelScore;
	private TextView txtLevelTotalScore;
	private Button btnFinish,btnPlayAgain,btnOXMultiPlay;
	private ImageView complete_icon;
	int ox_levelStaus=1;
	int ox_levelNo=1;
	int ox_lastLevelScore=0;
	int ox_totalScore=0;
	DAO db;
	Cursor c;	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ox_custom_dialog);

		// Held open for the life of the screen and closed in onDestroy.
		db=new DAO(this);
		db.open();
		settings = getSharedPreferences("preferences", MODE_PRIVATE);
		ox_totalScore=settings.getInt("ox_total_score", 0);
		ox_lastLevelScore=settings.getInt("ox_last_level_score", 0);

		txtLevelHeading=(TextView)findViewById(R.id.txtLevelHeading);
		txtLevelScore  =(TextView)findViewById(R.id.txtLevelScore);
		txtLevelTotalScore=(TextView)findViewById(R.id.txtLevelTotalScore);
		complete_icon=(ImageView)findViewById(R.id.complete_icon);
		txtLevelScore.setText("전체 점수: "+ox_totalScore+" 포인트");
		txtLevelTotalScore.setText("현재 점수: "+ox_lastLevelScore+" 포인트");

		btnFinish=(Button)findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		btnPlayAgain=(Button)findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(this);
		btnOXMultiPlay=(Button)findViewById(R.id.btnOXMultiPlay);
		btnOXMultiPlay.setOnClickListener(this);


		Intent i = getIntent();
		// Expects "ox_level_no" in the intent; it sets the heading number, the icon and the level
		// replayed by btnPlayAgain.
		ox_levelNo=i.getExtras().getInt("ox_level_no");


		// Only exactly 100 counts as finished; a score of 90 shows the not-completed text and the
		// lock.
		if(ox_lastLevelScore==100){
			txtLevelHeading.setText("OX 퀴즈 "+
					ox_levelNo+"단계를 "+
					getResources().getString(R.string.finished));	
			mainicon_setting();

		}else{

			txtLevelHeading.setText("OX 퀴즈 "+
					ox_levelNo+"단계를 "+
					getResources().getString(R.string.not_completed));

			complete_icon.setImageResource(R.drawable.lock);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayAgain:
			Intent i2=new Intent(this,OX_QuizPlayActivity.class);
			i2.putExtra("ox_level_no", ox_levelNo);
			startActivity(i2);
			finish();
			break;
		case R.id.btnFinish:
			finish();
			break;
		case R.id.btnOXMultiPlay:
			Intent multiPlay=new Intent(this,After_OxLevelsActivity.class);
			startActivity(multiPlay);
			finish();
			break;
		}
	}
	
	/**
	 * super is not called, so back only shows a toast and the screen stays open; the buttons are
	 * the way out.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, "뒤로가기 버튼이 클릭 되었습니다.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.closeDatabase();
	}
	/**
	 * Levels 1 to 6 each get their own icon; any other level number leaves the icon set in the
	 * layout.
	 */
	private void mainicon_setting() {
		if(ox_levelNo ==1){
			complete_icon.setImageResource(R.drawable.cat_icon_1);
		}
		if(ox_levelNo ==2){
			complete_icon.setImageResource(R.drawable.cat_icon_2);
		}
		if(ox_levelNo ==3){
			complete_icon.setImageResource(R.drawable.cat_icon_3);
		}
		if(ox_levelNo ==4){
			complete_icon.setImageResource(R.drawable.cat_icon_4);
		}
		if(ox_levelNo ==5){
			complete_icon.setImageResource(R.drawable.cat_icon_5);
		}
		if(ox_levelNo ==6){
			complete_icon.setImageResource(R.drawable.cat_icon_6);
		}
	}
}
