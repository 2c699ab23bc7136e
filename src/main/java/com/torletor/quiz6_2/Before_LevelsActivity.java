/*
 * Lists the multiple-choice challenge levels, each row showing the level's name, title, points and
 * success count, and shows the stored total score in the title bar. onCreate copies each level row
 * from the DAO, including both modes' points and times columns, into string maps that
 * Before_LevelsAdapter renders. Tapping any row starts QuizPlayActivity with the 1-based level
 * number and closes this list; unlike the head-to-head grids, no row is locked. The cursor and
 * database are closed before the adapter is attached, so the list works from the copied maps.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.message.DAO;

import java.util.ArrayList;
import java.util.HashMap;

public class Before_LevelsActivity extends Activity{
	
	private ListView listView;
	Before_LevelsAdapter adapter;
	DAO db;
	Cursor c;
	HashMap<String,String> map;
	
	
	ArrayList<HashMap<String, String>> levelsArray;
	int minimunCompleted=5;
	
	TextView WinLoseResult,WinLoseTitle;
	TextView scoreTitle,scoreValue;
	int totalScore =0;
	
	private SharedPreferences settings ;
	
	static final String KEY_ID = "_leid"; // parent node
    static final String KEY_COUNTRY = "le_country";
    static final String KEY_TITLE = "le_title";
    static final String KEY_FLAG = "le_flag";
    static final String KEY_FLAG_SDCARD = "le_flag_sdcard";
    
    static final String KEY_POINTS = "le_points";
    static final String KEY_TIMES = "le_times";
    static final String KEY_OX_POINTS = "le_ox_points";
    static final String KEY_OX_TIMES = "le_ox_times";
    static final String KEY_LEVEL_SCORE = "level_score";
    static final String KEY_LOGOS_COUNT = "logos_count";
    static final String KEY_COMPLETED_LOGOS_COUNT = "completed_logos_count";
    static final String KEY_WEB_ID = "le_web_id";
    
    
    static final String KEY_OPEN = "le_open";
    
    /**
     * This preferences key holds the running total shown in the title bar.
     */
    public static final String TOTAL_SCORE = "total_score";
   
    
	
	Typeface tf;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_level);
        
        // Shared preference. keep user score
  		 settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
  		 // Defaults to 0 when no total has been stored yet.
  		 totalScore = settings.getInt(TOTAL_SCORE,0); 
		
		
        
        /* .......READ DATABASE ....***/
  		db= new DAO(this);
		db.open();
		c=db.getLevels();
		
		// 레벨 배열에 담기 
		// The list and its array are set up before the rows are read, so an empty levels table
		// shows an empty list.
		levelsArray = new ArrayList<HashMap<String, String>>();
		
		listView = (ListView) findViewById(R.id.list);
		// A transparent cache colour hint stops the list painting a solid colour behind rows while
		// scrolling, so the layout background stays visible.
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		// With no rows, no click listener is set, but the adapter below is still attached to the
		// empty array.
		if(c.getCount() != 0)
		{
		      
			// The do-while reads before it moves, so the cursor returned by getLevels must already
			// be on its first row.
			do {
				 map = new HashMap<String, String>();
				 map.put(KEY_ID, String.valueOf(c.getInt(c.getColumnIndex(KEY_ID))));
				 
    		     map.put(KEY_COUNTRY, c.getString(c.getColumnIndex(KEY_COUNTRY)));
    		     
    		     map.put(KEY_TITLE, c.getString(c.getColumnIndex(KEY_TITLE)));
    		    
    		   map.put(KEY_FLAG,c.getString(c.getColumnIndex(KEY_FLAG)) );
    		    
    		    // Numeric columns are kept as decimal strings, which the adapter trims and gives
    		    // unit suffixes. The OX points and times are also copied, though the adapter shown
    		    // reads only KEY_POINTS and KEY_TIMES.
    		    map.put(KEY_POINTS,String.valueOf(c.getInt(c.getColumnIndex(KEY_POINTS))));
    		    map.put(KEY_TIMES,String.valueOf(c.getInt(c.getColumnIndex(KEY_TIMES))));
    		    map.put(KEY_OX_POINTS,String.valueOf(c.getInt(c.getColumnIndex(KEY_OX_POINTS))));
    		    map.put(KEY_OX_TIMES,String.valueOf(c.getInt(c.getColumnIndex(KEY_OX_TIMES))));
    		    
    		    
    		     // adding HashList to ArrayList
				 levelsArray.add(map);
	         	 
			} while (c.moveToNext());
			
			
			// listview listener
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					
					// The map is fetched, but the intent carries only the position.
					map = levelsArray.get(position);
					
					// Every row opens the quiz with no lock check. The level is position+1, and
					// finish() keeps this list off the back stack under the quiz.
					Intent i = new Intent(Before_LevelsActivity.this, QuizPlayActivity.class);
					 
					// Enviamos informacion del nivel a la activity de Quiz
					i.putExtra("level_no", position+1);
					
					/** stsrt new activity */
					startActivity(i);
					
					// cerramos nivel
					finish();
					

					
				}
		     });
			
			
		} 
		// Closed on both paths, because the list holds copies of the row values.
		c.close();
		db.closeDatabase();
		
		 RelativeLayout layout = (RelativeLayout)findViewById(R.id.titleBar);
		 String title = "객관식 도전하기" ;
		 TextView titleText = (TextView)layout.findViewById(R.id.title);
		 titleText.setText(title);
		 
		// Attached on both paths, so an empty table gives an empty list rather than a list with no
		// adapter.
		adapter = new Before_LevelsAdapter(this,levelsArray);
		 
		 listView.setAdapter(adapter);
		 registerForContextMenu(listView);
		
		
		//------------------------------------------- SCORE  --------------------------------------------
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		

		scoreTitle =  (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		// This screen's label is the fixed text "SCORE", where the head-to-head screens show a
		// win/loss tally.
		scoreTitle.setText("SCORE");
		
		scoreValue =   (TextView) layout.findViewById(R.id.scoreValue);
		
		scoreValue.setTypeface(tf);

		// For example, a stored total of 250 is shown as "250점".
		scoreValue.setText(String.valueOf(totalScore) + "점");
		
		
        
		
		/** Back button pressed on toolbar */
		ImageButton back = (ImageButton) layout.findViewById(R.id.back);	
		// The toolbar back button only finishes this screen.
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Before_LevelsActivity.this.finish();
			}
		});
        
    }

	/**
	 * Writes the label from the totalScore value that onCreate read.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(totalScore) + "점");
	}
	
	/**
	 * On a return from the stopped state this runs before onResume, which writes the same text
	 * again.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();

		//스코어 새로고침
		scoreValue.setText(String.valueOf(totalScore) + "점");
	}

}
