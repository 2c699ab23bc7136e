/*
 * Fetches a URL with one GET request and parses the whole response body as a single JSON object.
 * It gives up after five seconds without a connection or without data.
 */
package com.torletor.quiz6_2.message;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object from an address with a GET request.
 */
public class JSONParser {

    // Returns null when the request or the parsing fails.
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            // The body is decoded as UTF-8 whatever charset the server declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks; this is harmless here because raw line breaks in
                // JSON can only appear between tokens.
                sb.append(line);
            }
            reader.close();
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            Log.e("JSON Parser", "Error fetching " + url + ": " + e);
            return null;
        }
    }
}
