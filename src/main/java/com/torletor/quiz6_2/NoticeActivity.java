/*
 * Lists the server's notices. It binds an empty list through an ArrayAdapter and starts
 * GetNotices, which downloads the notice JSON off the UI thread. onPostExecute appends one
 * Achieve_Data for each entry of the "webnautes" array and notifies the adapter, so the rows
 * appear. getView fills both lines of each row from its item.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.message.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the server's notices: title and date, with the content under them.
 */
public class NoticeActivity extends Activity {

	private static String IP_ADDRESS = "quiz.example/social_02";

	/**
	 * The same list is given to the adapter. onPostExecute adds to it directly, so the adapter
	 * must be told about each change.
	 */
	private ArrayList<Achieve_Data> notices = new ArrayList<Achieve_Data>();
	private ArrayAdapter<Achieve_Data> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_level);

		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		((TextView) titleBar.findViewById(R.id.title)).setText("공지사항");
		titleBar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// super.getView inflates or reuses the two-line row and fills text1 from the item's
		// toString. Both lines are then overwritten below.
		adapter = new ArrayAdapter<Achieve_Data>(this, android.R.layout.simple_list_item_2, android.R.id.text1, notices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView, parent);
				Achieve_Data notice = getItem(position);
				((TextView) vi.findViewById(android.R.id.text1)).setText(notice.getNotice_title() + " (" + notice.getNotice_date() + ")");
				((TextView) vi.findViewById(android.R.id.text2)).setText(notice.getNotice_content());
				return vi;
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);

		new GetNotices().execute("https://" + IP_ADDRESS + "/getjson_notice.php");
	}

	private class GetNotices extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... urls) {
			return new JSONParser().getJSONFromUrl(urls[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			JSONArray items = json == null ? null : json.optJSONArray("webnautes");
			// Only a missing array is an error. An empty array just leaves the list empty, with no
			// toast.
			if (items == null) {
				Toast.makeText(NoticeActivity.this, "데이터 로딩을 실패하였습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				Achieve_Data notice = new Achieve_Data();
				notice.setNotice_title(item.optString("title"));
				notice.setNotice_date(item.optString("date"));
				// optString gives "" for a missing field, so a notice without a date shows as
				// "title ()".
				notice.setNotice_content(item.optString("content"));
				notices.add(notice);
			}
			// Needed because the list changed behind the adapter; without it the new rows would
			// not be drawn.
			adapter.notifyDataSetChanged();
		}
	}
}
