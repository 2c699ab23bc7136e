/*
 * Copies each level row into a QuizLevel, numbered from 1 in cursor order, with an icon taken in
 * turn from ICONS, and lists the rows with AllListAdaptor. Tapping a row starts the screen that
 * previewScreen returns and passes the 1-based level number. Subclasses override only
 * previewScreen to send the same list to another preview. Unlike the challenge lists, this list
 * stays open under the preview.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletor.quiz6_2.bean.QuizLevel;
import com.torletor.quiz6_2.message.DAO;

import java.util.ArrayList;

/**
 * Topic list of the multiple-choice preview. A topic opens its page-through preview.
 */
public class LevelActivity extends Activity {

	/**
	 * Six icons used in turn by position % 6. For example, the seventh topic, at position 6, gets
	 * cat_icon_1 again.
	 */
	static final int[] ICONS = { R.drawable.cat_icon_1, R.drawable.cat_icon_2, R.drawable.cat_icon_3,
			R.drawable.cat_icon_4, R.drawable.cat_icon_5, R.drawable.cat_icon_6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_level);

		DAO db = new DAO(this);
		db.open();
		Cursor c = db.getLevels();
		ArrayList<QuizLevel> levels = new ArrayList<QuizLevel>();
		if (c.getCount() != 0) {
			do {
				// The list's size before the add is this row's 0-based position, so its level
				// number is position + 1.
				int position = levels.size();
				levels.add(new QuizLevel(position + 1, c.getString(c.getColumnIndex("le_country")),
						ICONS[position % ICONS.length], c.getString(c.getColumnIndex("le_title"))));
			} while (c.moveToNext());
		}
		c.close();
		db.closeDatabase();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titleBar);
		((TextView) layout.findViewById(R.id.title)).setText("사회 미리보기");
		layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new AllListAdaptor(this, levels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent i = new Intent(LevelActivity.this, previewScreen());
				i.putExtra("level_no", position + 1);
				startActivity(i);
			}
		});
	}

	/**
	 * Hook for subclasses: the screen a tapped topic opens, which receives the "level_no" extra.
	 */
	protected Class<?> previewScreen() {
		return SingleAnsQuizActivity.class;
	}
}
