/*
 * Shows the levels of the multiple-choice head-to-head mode as a grid, and shows the stored
 * win/loss tally and score in the title bar. onCreate reads every row from the DAO's levels table
 * into a list of string maps, and After_LevelsAdapter renders that list. Tapping a level whose
 * le_completed value is "1" starts Multy_QuizPlayActivity with the 1-based level number and closes
 * this screen. Any other level shows a locked-level dialog. The database is opened, read and
 * closed inside onCreate, so the grid works only from the in-memory list after that.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.message.DAO;

import java.util.ArrayList;
import java.util.HashMap;

public class After_LevelsActivity extends Activity{
	
    GridView levelsGrid;
	After_LevelsAdapter adapter;
	DAO db;
	Cursor c;
	HashMap<String,String> map;
	ArrayList<HashMap<String, String>> levelsArray;
	int minimunCompleted=5;
	TextView scoreTitle,scoreValue;
	int totalScore =0;
	int multiPlayerScore =0;
	int multiPlayerLoseCount = 0;
	int multiPlayerWinCount = 0;
	
	private SharedPreferences settings ;
	
	
	
	/**
	 * Each KEY_ constant is both a cursor column name and a map key, so each row map holds a
	 * column's value under that column's own name.
	 */
	static final String KEY_ID = "_leid"; // parent node
    static final String KEY_COUNTRY = "le_country";
    static final String KEY_FLAG = "le_flag";
    static final String KEY_FLAG_SDCARD = "le_flag_sdcard";
    static final String KEY_LEVEL_SCORE = "level_score";
    static final String KEY_LOGOS_COUNT = "logos_count";
    static final String KEY_COMPLETED_LOGOS_COUNT = "completed_logos_count";
    static final String KEY_WEB_ID = "le_web_id";
    static final String KEY_COMPLETED = "le_completed";
    

	 
	/**
	 * These are keys into the "preferences" store. This screen reads the score, loss and win
	 * entries and writes none of them.
	 */
	public static final String MULTI_PLAYER_TRUE_SCORE = "multi_player_true_score";
	public static final String MULTI_PLAYER_LOSE_COUNT = "multi_player_lose_count";
	public static final String MULTI_PLAYER_WIN_COUNT = "multi_player_win_count";
	public static final String MULTI_PLAYER_TRUE_COUNT = "multi_player_true_count";
	
	Typeface tf;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_activity_levels);
        
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.titleBar);
        
     // Shared preference. keep user score
  		settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
  		// A missing entry defaults to 0, so a first launch shows 0 wins, 0 losses and a score of
  		// 0.
  		multiPlayerScore = settings.getInt(MULTI_PLAYER_TRUE_SCORE,0);
  		multiPlayerLoseCount = settings.getInt(MULTI_PLAYER_LOSE_COUNT,0);
  		multiPlayerWinCount = settings.getInt(MULTI_PLAYER_WIN_COUNT,0);
  
  		
  		/* .......READ DATBASE ....***/
  		db= new DAO(this);
		db.open();
		c=db.getLevels();
		
		// When no rows come back, the grid gets no adapter or click listener and the title keeps
		// its layout text, but the score bar below is still filled in.
		if(c.getCount() != 0)
		{
			levelsArray = new ArrayList<HashMap<String, String>>();
			levelsGrid = (GridView)findViewById(R.id.levelsGrid);
			// The do-while reads the current row before it advances, so it relies on getLevels
			// returning a cursor already positioned on its first row.
			do {
				 map = new HashMap<String, String>();
				 // Integer columns are stored as decimal strings so that every map value is a
				 // String. For example, le_completed 1 becomes "1", which the click handler
				 // compares against.
				 map.put(KEY_ID, String.valueOf(c.getInt(c.getColumnIndex(KEY_ID))));
				 
    		     map.put(KEY_COUNTRY, c.getString(c.getColumnIndex(KEY_COUNTRY)));
    		    
    		     map.put(KEY_FLAG,c.getString(c.getColumnIndex(KEY_FLAG)) );
    		     map.put(KEY_COMPLETED, String.valueOf(c.getInt(c.getColumnIndex(KEY_COMPLETED))));
    		     
    		    
    		     // adding HashList to ArrayList
				 levelsArray.add(map);
	         	 
			} while (c.moveToNext());
			
			
			String title="객관식 마주보기";	
			
 		    TextView titleText = (TextView)layout.findViewById(R.id.title);
 			titleText.setText(title);
 		   
			
			
			adapter = new After_LevelsAdapter(this,levelsArray);

			levelsGrid.setAdapter(adapter);
			levelsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg3) {
					// Recuperar datos 
					map = levelsArray.get(position);
					// Only the exact string "1" unlocks a level; 0 or any other value leads to the
					// locked dialog.
					if(map.get(KEY_COMPLETED).equals("1"))
					{
						// The level number sent is position+1, so the first cell opens level 1.
						// finish() follows startActivity, so this grid is not kept on the back
						// stack under the quiz.
						Intent i = new Intent(After_LevelsActivity.this, Multy_QuizPlayActivity.class);
						 
						// Enviamos informacion del nivel a la activity de Quiz
						i.putExtra("level_no", position+1);
						
						startActivity(i);
						
						// cerramos nivel
						finish();
					}else{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(After_LevelsActivity.this );
						 // The message embeds the same 1-based number, so tapping position 2 names
						 // level 3.
						 builder.setMessage("잠겨져 있습니다.\n'도전하기' 객관식 퀴즈 "+(position+1)+"단계의 퀴즈를 성공해야 참여할 수 있습니다.");
						 builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						     // The button has no action of its own and only dismisses the dialog.
						     public void onClick(DialogInterface dialog, int id) { }
						   });
						 builder.show();
					}
					


				}

			});
			
			
			
			
		} 
		// The cursor and database are closed whether or not rows were found, because the grid
		// holds only the copied maps.
		c.close();
		db.closeDatabase();
		
		
		//------------------------------------------- SCORE  --------------------------------------------
		tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		
		// TOOLBAR SCORE 
		scoreTitle =  (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		
		
		//스코어 보여주기
		scoreTitle.setText("" + String.valueOf( multiPlayerWinCount) +"승 " + String.valueOf( multiPlayerLoseCount) +"패");
		
		
		scoreValue =   (TextView) layout.findViewById(R.id.scoreValue);
		
		scoreValue.setTypeface(tf);

		// The score gets a points suffix, so 40 is shown as "40점".
		scoreValue.setText(String.valueOf(multiPlayerScore) + "점");
	
		
		
		ImageButton back = (ImageButton) layout.findViewById(R.id.back);	
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				After_LevelsActivity.this.finish();
			}
		});

       
		
        
    }

	/**
	 * Runs after onCreate and on each return to the foreground, and writes the multiPlayerScore
	 * value that onCreate read.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(multiPlayerScore) + "점"); 
	
	}

	
	/**
	 * onRestart runs before onResume when the activity comes back from being stopped, so in that
	 * case the label is written twice with the same value.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(multiPlayerScore) + "점"); 
	
	}

}
