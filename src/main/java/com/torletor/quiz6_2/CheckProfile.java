/*
 * Shows one member's sent results. onCreate sets up the title bar and its back button, then starts
 * GetProfile with a URL carrying the profile id as a query parameter. The download runs off the UI
 * thread. onPostExecute, back on the UI thread, reads the first entry of the "webnautes" array
 * into an Achieve_Data and writes one block of text into profile_text. Nothing is cached, so every
 * open fetches the data again.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.quiz6_2.message.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the results that one member sent, for the id given under the "profileid" extra.
 */
public class CheckProfile extends Activity {

	private static String IP_ADDRESS = "quiz.example/social_02";

	private TextView profileText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_profile);

		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		((TextView) titleBar.findViewById(R.id.title)).setText("친구의 결과");
		titleBar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		profileText = (TextView) findViewById(R.id.profile_text);

		String profileId = getIntent().getStringExtra("profileid");
		// Uri.encode escapes the id so characters such as spaces or & cannot break the query
		// string. For example, "a b" is sent as "a%20b".
		new GetProfile().execute("https://" + IP_ADDRESS + "/getjson_profile.php?user_id=" + Uri.encode(profileId));
	}

	private class GetProfile extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... urls) {
			// Runs on a background thread. A null result is handled in onPostExecute the same way
			// as an empty array.
			return new JSONParser().getJSONFromUrl(urls[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// optJSONArray gives null when the key is missing or is not an array, so a reply of
			// the wrong shape ends in the toast instead of an exception.
			JSONArray items = json == null ? null : json.optJSONArray("webnautes");
			if (items == null || items.length() == 0) {
				Toast.makeText(CheckProfile.this, "데이터 로딩을 실패하였습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first entry is used. optString gives "" for a missing field, so an absent
			// value shows as blank text in its line.
			JSONObject item = items.optJSONObject(0);
			Achieve_Data member = new Achieve_Data();
			member.setMember_name(item.optString("name"));
			member.setMember_class(item.optString("grade"));
			member.setMember_school(item.optString("school"));
			member.setMember_ox_achieve(item.optString("ox_achieve"));
			member.setMember_ox_achievepluse(item.optString("ox_achievepluse"));
			member.setMember_achieve(item.optString("achieve"));
			member.setMember_achievepluse(item.optString("achievepluse"));
			member.setMember_datetime(item.optString("datetime"));

			// Builds the name and school, the OX results, the multiple-choice results and the send
			// time as separate paragraphs in one TextView.
			profileText.setText(member.getMember_name() + "\n" + member.getMember_class() + " " + member.getMember_school()
					+ "\n\nOX 퀴즈 결과: " + member.getMember_ox_achieve()
					+ "\n주제별 OX 성공 횟수: " + member.getMember_ox_achievepluse()
					+ "\n\n객관식 퀴즈 결과: " + member.getMember_achieve()
					+ "\n주제별 객관식 성공 횟수: " + member.getMember_achievepluse()
					+ "\n\n보낸 때: " + member.getMember_datetime());
		}
	}
}
