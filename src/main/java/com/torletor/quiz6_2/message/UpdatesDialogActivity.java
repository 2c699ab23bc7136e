/*
 * Offers to download the new content the server has. The user must choose in a dialog that cannot
 * be cancelled. "Yes" starts GetUpdates, which fetches the JSON from the address in the intent on
 * a background thread. It then adds every author and quote to the local DAO on the main thread and
 * closes the screen. "No" closes the screen at once, so the screen always ends by finishing
 * itself.
 */
package com.torletor.quiz6_2.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torletor.quiz6_2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by CheckUpdatesService when the server has newer authors or quotes. Asks, then fetches
 * and stores them.
 */
public class UpdatesDialogActivity extends Activity {

    DAO db;
    String updatesUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DAO(this);
        // The connection is opened here and used later in onPostExecute, so it must still be open
        // when the download returns.
        db.open();
        // The address the service asked.
        updatesUrl = getIntent().getStringExtra("updatesUrl");

        // Without setCancelable(false), the back key could dismiss the dialog and leave a blank
        // activity that never finishes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("새로운 글이 있습니다. 받으시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new GetUpdates().execute(updatesUrl);
                    }
                })
                .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private class GetUpdates extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... urls) {
            // This runs off the main thread, where Android forbids network access.
            return new JSONParser().getJSONFromUrl(urls[0]);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A failed fetch gives null, so nothing is stored and the screen just closes.
                if (json != null) {
                    // getJSONArray throws when a key is missing. If "quotes" is absent, the
                    // authors already added stay stored and the quotes are skipped.
                    JSONArray authors = json.getJSONArray("authors");
                    for (int i = 0; i < authors.length(); i++) {
                        JSONObject a = authors.getJSONObject(i);
                        db.addAuthor(a.getString("au_name"), a.getString("au_picture"), a.getInt("au_web_id"));
                    }
                    JSONArray quotes = json.getJSONArray("quotes");
                    for (int i = 0; i < quotes.length(); i++) {
                        JSONObject q = quotes.getJSONObject(i);
                        db.addQuote(q.getString("qu_text"), q.getInt("qu_author"), q.getInt("qu_web_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs whether storing succeeded, failed or never started, so the screen always
            // closes.
            finish();
        }
    }
}
