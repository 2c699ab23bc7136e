/*
 * Shows the levels of the OX head-to-head mode as a grid, with the OX win/loss tally and score in
 * the title bar. onCreate copies each row of the DAO's levels table into a string map, keeping the
 * le_open flag, and After_OXLevelsAdapter draws that list. Tapping a level whose le_open value is
 * "1" starts OX_MultiPlayerPlayActivity with the 1-based level number and finishes this screen.
 * Any other level shows a locked dialog. The cursor and database are closed before the score bar
 * is built, so later taps read only the in-memory list.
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

public class After_OxLevelsActivity extends Activity{
	
    GridView levelsGrid;
	After_OXLevelsAdapter adapter;
	DAO db;
	Cursor c;
	HashMap<String,String> map;
	ArrayList<HashMap<String, String>> levelsArray;
	int minimunCompleted=5;
	/**
	 * Assigned only after the database read. The title lookup inside the non-empty branch
	 * therefore finds the title bar directly instead of through this field.
	 */
	RelativeLayout layout;
	
	TextView WinLoseResult,WinLoseTitle;
	TextView scoreTitle,scoreValue;
	int totalScore =0;
	int ox_multiPlayerScore =0;
	int ox_multiPlayerWinCount = 0;
	int ox_multiPlayerLoseCount = 0;
	
	private SharedPreferences settings ;
	
	/**
	 * The KEY_ strings are both cursor column names and map keys, so the adapter and click handler
	 * read each value under its column name.
	 */
	static final String KEY_ID = "_leid"; // parent node
    static final String KEY_COUNTRY = "le_country";
    static final String KEY_FLAG = "le_flag";
    static final String KEY_FLAG_SDCARD = "le_flag_sdcard";
    
    static final String KEY_LEVEL_SCORE = "level_score";
    static final String KEY_LOGOS_COUNT = "logos_count";
    static final String KEY_COMPLETED_LOGOS_COUNT = "completed_logos_count";
    static final String KEY_WEB_ID = "le_web_id";
    
    
    /**
     * The le_open column decides whether an OX level can be played, and the map stores it as a
     * string.
     */
    static final String KEY_OPEN = "le_open";
   
    
 // Score key shared prefrence
 	public static final String OX_MULTI_PLAYER_TRUE_SCORE = "ox_multi_player_true_score";
 	public static final String OX_MULTI_PLAYER_LOSE_COUNT = "ox_multi_player_lose_count";
 	public static final String OX_MULTI_PLAYER_WIN_COUNT = "ox_multi_player_win_count";
 	public static final String OX_MULTI_PLAYER_TRUE_COUNT = "ox_multi_player_true_count";  // not in use.
	
	Typeface tf;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_activity_levels);
        
        
        // Shared preference. keep user score
 		settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
 		
 		// Each counter defaults to 0 when it has never been stored.
 		ox_multiPlayerScore = settings.getInt(OX_MULTI_PLAYER_TRUE_SCORE, 0);
 		ox_multiPlayerLoseCount = settings.getInt(OX_MULTI_PLAYER_LOSE_COUNT,0);
 		ox_multiPlayerWinCount = settings.getInt(OX_MULTI_PLAYER_WIN_COUNT,0);
 
        
        /* .......READ DATBASE ....***/
  		db= new DAO(this);
		db.open();
		c=db.getLevels();
		
		// With an empty result there is no adapter, no click listener and no title text. The score
		// bar is still set up after the database is closed.
		if(c.getCount() != 0)
		{
			// 레벨 배열에 담기 
			levelsArray = new ArrayList<HashMap<String, String>>();
			// 그리드 뷰 불러오기 
			levelsGrid = (GridView)findViewById(R.id.levelsGrid);
			
			
			
			// The do-while reads before moving, so the cursor from getLevels must already sit on
			// its first row.
			do {
				 map = new HashMap<String, String>();
				 // Integers become decimal strings here. le_open 1, for example, is stored as "1",
				 // which the click handler tests for.
				 map.put(KEY_ID, String.valueOf(c.getInt(c.getColumnIndex(KEY_ID))));
				 
    		     map.put(KEY_COUNTRY, c.getString(c.getColumnIndex(KEY_COUNTRY)));
    		    
    		     map.put(KEY_FLAG,c.getString(c.getColumnIndex(KEY_FLAG)) );
    		     
    		     //레벨에 열림 여부를 확인하기 위한 테스트 
    		     map.put(KEY_OPEN, String.valueOf(c.getInt(c.getColumnIndex(KEY_OPEN))));

    		     
    		    
    		     // adding HashList to ArrayList
				 levelsArray.add(map);
	         	 
			} while (c.moveToNext());
			
			
			String title="OX 마주보기";	
			
 		    TextView titleText = (TextView)((RelativeLayout)findViewById(R.id.titleBar)).findViewById(R.id.title);
 			titleText.setText(title);
 		   
			
			
			// The adapter gets the same list, so a grid position indexes levelsArray directly.
			adapter = new After_OXLevelsAdapter(this,levelsArray);

			// 그리드 레이아웃에 붙인다 
			levelsGrid.setAdapter(adapter);
			
			levelsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
	
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long arg3) {
					// Recuperar datos 
					map = levelsArray.get(position);
					// Only the exact value "1" opens the level; anything else shows the locked
					// dialog.
					if(map.get(KEY_OPEN).equals("1"))
					{
						// The level is sent as position+1, so the first cell is level 1. finish()
						// follows startActivity, so this grid is not left under the game.
						Intent i = new Intent(After_OxLevelsActivity.this, OX_MultiPlayerPlayActivity.class);
						 
						// Enviamos informacion del nivel a la activity de Quiz
						i.putExtra("level_no", position+1);
						
						startActivity(i);
						
						// cerramos nivel
						finish();
					}else{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(After_OxLevelsActivity.this );
						 // The message names the same 1-based level, so position 0 reads as level
						 // 1.
						 builder.setMessage("잠겨져 있습니다.\n'도전하기' OX 퀴즈 "+(position+1)+"단계의 퀴즈를 성공해야 참여할 수 있습니다.");
						 builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						     // Empty handler; the button only dismisses the dialog.
						     public void onClick(DialogInterface dialog, int id) { }
						   });
						 builder.show();
					}
					


				}

				
			});
			
			
		} 
		// Closed on both the empty and non-empty paths, because nothing after this point reads the
		// cursor.
		c.close();
		db.closeDatabase();
		
		//------------------------------------------- SCORE  --------------------------------------------
		layout = (RelativeLayout)findViewById(R.id.titleBar);
		
		// This local Typeface is the one applied to both score labels below.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		
		
		// TOOLBAR SCORE 
		scoreTitle =  (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		// For example, 5 wins and 2 losses are shown as "5승 2패".
		scoreTitle.setText("" + String.valueOf(ox_multiPlayerWinCount) +"승 " + String.valueOf(ox_multiPlayerLoseCount) +"패");
		
		scoreValue =   (TextView) layout.findViewById(R.id.scoreValue);
		
		scoreValue.setTypeface(tf);

		// The score gets a points suffix, so 12 is shown as "12점".
		scoreValue.setText(String.valueOf(ox_multiPlayerScore) + "점");
	
		
        /** Back button pressed on toolbar */
		ImageButton back = (ImageButton) layout.findViewById(R.id.back);	
		// The toolbar back button just finishes this screen.
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				After_OxLevelsActivity.this.finish();
			}
		});

       
        
    }

	/**
	 * Writes the label from ox_multiPlayerScore as onCreate read it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(ox_multiPlayerScore) + "점"); 
	
	}

	
	/**
	 * When the activity returns from being stopped, this runs before onResume, which writes the
	 * same value again.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(ox_multiPlayerScore) + "점"); 
	}
	
}
