/*
 * Asks the quote site whether it has authors or quotes newer than those stored locally and, if so,
 * opens UpdatesDialogActivity with the request URL. onStartCommand runs first on the main thread,
 * opens the DAO and builds the URL from the highest stored author and quote web ids; only after
 * that does the IntentService worker call onHandleIntent, which fetches and checks the JSON. The
 * dialog is started through a Handler bound to the main thread, and onDestroy closes the database.
 */
package com.torletor.quiz6_2.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.torletor.quiz6_2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatesService extends IntentService {

    String siteUrl;
    String updatesUrl;
    Context context;
    DAO db;
    int lastAuthor;
    int lastQuote;
    JSONArray authors = null;
    JSONArray quotes = null;
    JSONObject json;
    String jsonResultNull = "";
    Cursor c;
    Handler mHandler = new Handler();

    public CheckUpdatesService() {
        super("checkUpdatesService");
    }

    @Override
    public void onDestroy() {
        db.closeDatabase();
        Log.e("destroy service", "destroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (checkUpdates(updatesUrl)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, UpdatesDialogActivity.class);
                    // Starting an activity from a service context needs the new task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("updatesUrl", updatesUrl);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        db = new DAO(context);
        db.open();
        siteUrl = context.getResources().getString(
                R.string.siteUrl);
        lastAuthor = db.getLastAuthor();
        lastQuote = db.getLastQuote();
        // For example, last ids 12 and 340 give siteUrl followed by site/get_updates/12/340.
        updatesUrl = siteUrl + "site/get_updates/"
                + String.valueOf(lastAuthor) + "/"
                + String.valueOf(lastQuote);
        // The fields must be set before this call, because super hands the intent to the worker
        // thread that runs onHandleIntent and reads updatesUrl.
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean checkUpdates(String url) {
        JSONParser jParser = new JSONParser();
        json = jParser.getJSONFromUrl(url);
        try {
            if (json != null) {
                if (json.has("authors") && json.has("quotes")) {

                    authors = json.getJSONArray("authors");
                    quotes = json.getJSONArray("quotes");

                    // Both arrays present but empty means nothing new; any case that reaches the
                    // end returns true.
                    if (authors.length() == 0 && quotes.length() == 0)
                        return false;

                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
