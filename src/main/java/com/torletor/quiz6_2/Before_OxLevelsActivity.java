/*
 * Reads every level row from DAO into maps in cursor order. It copies the OX points and OX passes
 * under the ordinary points and times keys, so Before_LevelsAdapter draws them unchanged. The
 * title bar shows the OX total from the "preferences" store. The database is closed as soon as the
 * rows are copied, because the adapter holds only the maps. Tapping a row starts
 * OX_QuizPlayActivity and closes this list, so the rows and total are read fresh when the list is
 * opened again.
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

/**
 * Single-player OX level list, the OX twin of Before_LevelsActivity: each row shows the topic's
 * OX points and passes, and the title bar the saved OX total.
 */
public class Before_OxLevelsActivity extends Activity {

	/**
	 * Preferences key of the OX total score, read here with 0 when nothing is saved.
	 */
	public static final String OX_TOTAL_SCORE = "ox_total_score";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_level);

		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		int ox_totalScore = settings.getInt(OX_TOTAL_SCORE, 0);

		DAO db = new DAO(this);
		db.open();
		Cursor c = db.getLevels();

		// Before_LevelsAdapter shows the points and times keys, so they carry the OX columns here.
		ArrayList<HashMap<String, String>> levelsArray = new ArrayList<HashMap<String, String>>();
		// The do-while reads the current row before moving on, so getLevels must return a cursor
		// already on its first row. The count check keeps an empty cursor from being read at all.
		if (c.getCount() != 0) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Before_LevelsActivity.KEY_COUNTRY, c.getString(c.getColumnIndex(Before_LevelsActivity.KEY_COUNTRY)));
				map.put(Before_LevelsActivity.KEY_TITLE, c.getString(c.getColumnIndex(Before_LevelsActivity.KEY_TITLE)));
				map.put(Before_LevelsActivity.KEY_FLAG, c.getString(c.getColumnIndex(Before_LevelsActivity.KEY_FLAG)));
				// Numbers are stored as strings because the adapter's maps hold only strings. For
				// example, an OX points column of 30 becomes "30" under KEY_POINTS.
				map.put(Before_LevelsActivity.KEY_POINTS, String.valueOf(c.getInt(c.getColumnIndex(Before_LevelsActivity.KEY_OX_POINTS))));
				map.put(Before_LevelsActivity.KEY_TIMES, String.valueOf(c.getInt(c.getColumnIndex(Before_LevelsActivity.KEY_OX_TIMES))));
				levelsArray.add(map);
			} while (c.moveToNext());
		}
		c.close();
		db.closeDatabase();

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(new Before_LevelsAdapter(this, levelsArray));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent i = new Intent(Before_OxLevelsActivity.this, OX_QuizPlayActivity.class);
				// Levels are numbered from 1, so the row at position 0 starts level 1. This holds
				// only while the cursor order matches the level numbers.
				i.putExtra("ox_level_no", position + 1);
				startActivity(i);
				// Finishing removes this list, so it is rebuilt with fresh rows and score when it
				// is opened again.
				finish();
			}
		});

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titleBar);
		((TextView) layout.findViewById(R.id.title)).setText("OX 도전하기");

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		TextView scoreTitle = (TextView) layout.findViewById(R.id.scoreTitle);
		scoreTitle.setTypeface(tf);
		scoreTitle.setTextColor(Color.parseColor("#4FFF01"));
		scoreTitle.setText("SCORE");
		TextView scoreValue = (TextView) layout.findViewById(R.id.scoreValue);
		scoreValue.setTypeface(tf);
		// Shows the number with the "점" suffix, so a total of 120 reads "120점".
		scoreValue.setText(String.valueOf(ox_totalScore) + "점");

		ImageButton back = (ImageButton) layout.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
