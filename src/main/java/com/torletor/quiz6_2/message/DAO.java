/*
 * Wraps a local SQLite database holding quotes and their authors, favorite flags, settings and
 * per-level quiz results. The constructor has DataBaseHandler create and open the database file,
 * but the database field stays null until open() fetches a writable handle; getQuotes,
 * getLastAuthor, getLevels and the other plain reads rely on an earlier open(), while
 * updateSetting, getSettings, addAuthor, addQuote and the two level setters call it themselves.
 * Every Cursor-returning method moves to the first row and leaves closing to the caller; the count
 * and id methods close their own cursors.
 */
package com.torletor.quiz6_2.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DAO {
    private SQLiteDatabase database;
    private DataBaseHandler dbHandler;
    //tables
    private static final String TABLE_AUTHORS = "authors";
    private static final String TABLE_QUOTES = "quotes";
    private static final String TABLE_HINTS = "hints";
    private static final String TABLE_LOGOS = "logos";
    private static final String TABLE_LOGO_HINTS = "logo_hints";
    private static final String TABLE_SETTINGS = "settings";
    private static final String TABLE_LEVELS = "levels";
    //common
    private static final String TOTAL_HINTS = "total_hints";
    private static final String USED_HINTS = "used_hints";
    //authors
    private static final String AU_ID = "_auid";
    private static final String AU_NAME = "au_name";
    private static final String AU_PICTURE = "au_picture";
    private static final String AU_PICTURE_SDCARD = "au_picture_sdcard";
    private static final String AU_WEB_ID = "au_web_id";
    // quotes
    private static final String QU_ID = "_quid";
    private static final String QU_WEB_ID = "qu_web_id";
    private static final String QU_TEXT = "qu_text";
    private static final String QU_FAVORITE = "qu_favorite";
    private static final String QU_AUTHOR = "qu_author";
    //hints
    private static final String HINTS_ID = "_hiid";
    //logos
    private static final String LO_ID = "_loid";
    private static final String LO_HI_LOGO = "lo_hi_logo";
    private static final String LO_HI_ID = "_lo_hi_id";
    private static final String LO_WEB_ID = "lo_web_id";
    private static final String LO_LETTER = "lo_letter";
    private static final String LO_IMAGE = "lo_image";
    private static final String LO_IMAGE_SDCARD = "lo_image_sdcard";
    private static final String LO_TRIES = "lo_tries";
    private static final String LO_COMPLETED = "lo_completed";
    private static final String LO_POINTS = "lo_points";
    private static final String LO_LEVEL = "lo_level";
    // levels
    private static final String LE_ID = "_leid";
    private static final String LE_COUNTRY = "le_country";
    private static final String LE_WEB_ID = "le_web_id";
    private static final String LE_ORDER = "le_order";
    private static final String LE_TIMES = "le_times";
    private static final String LE_COMPLETED = "le_completed";
    private static final String LE_POINTS = "le_points";
    private static final String LE_FLAG_SDCARD = "le_times";
    private static final String LE_OX_TIMES = "le_ox_times";
    private static final String LE_OX_POINTS = "le_ox_points";
    private static final String OX_LE_COMPLETED="le_open";

    /**
     * Prepares the database file before any query: a failed create becomes an Error, and an
     * SQLException from opening propagates unchanged.
     */
    public DAO(Context context) {
        dbHandler = new DataBaseHandler(context);
        try {
            dbHandler.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            dbHandler.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    public Cursor getQuotes(String start) {
        // Rows per page; SQLite reads LIMIT start, limit as an offset followed by a row count.
        String limit = "138";
        // The start value 1000 switches the count to the whole table size, so with 1500 quotes the
        // query becomes LIMIT 1000, 1500 and returns every row from offset 1000 on; any other
        // start, such as 0, returns at most 138 rows from that offset.
        if (start.equals("1000")) {
            String query_count = "SELECT COUNT(" + QU_ID + ") AS count FROM " + TABLE_QUOTES;
            Cursor c_count = database.rawQuery(query_count, null);
            c_count.moveToFirst();
            Integer count = c_count.getInt(c_count.getColumnIndex("count"));
            c_count.close();
            limit = String.valueOf(count);
        }
        // Quotes link to authors through the author's web id, not its local id, and the inner join
        // leaves out quotes whose author row is absent.
        String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_WEB_ID + " LIMIT " + start + ", " + limit;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getLevels() {
        // Correlated subquery: total points of the completed logos in the level, NULL when none is
        // completed, since SUM over no rows gives NULL.
        String level_score_query = "(SELECT SUM(" + LO_POINTS + ") FROM " + TABLE_LOGOS + " WHERE " + LO_LEVEL + " = " + LE_WEB_ID + " AND " + LO_COMPLETED + " = 1)";
        String completed_logos_query = "(SELECT COUNT(" + LO_ID + ") FROM " + TABLE_LOGOS + " WHERE " + LO_LEVEL + " = " + LE_WEB_ID + " AND " + LO_COMPLETED + " = 1)";
        // The left join keeps levels without logos, and COUNT of the logo id ignores the NULL
        // side, so such a level reports logos_count 0; rows are grouped per country and ordered by
        // le_order.
        String query = "SELECT *, " + level_score_query + " AS level_score, COUNT(" + LO_ID + ") AS logos_count," + completed_logos_query + " AS completed_logos_count FROM " + TABLE_LEVELS + " LEFT JOIN " + TABLE_LOGOS + " ON " + LE_WEB_ID + " = " + LO_LEVEL + " GROUP BY  " + LE_COUNTRY + " ORDER BY  " + LE_ORDER + " ASC";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getTimeQuotes() {
        // Only quotes whose local id is 200 or higher.
        String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_WEB_ID + " WHERE " + QU_ID + " >= 200";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getFavoriteQuotes() {
        // Favorites are stored as 1; addQuote writes new quotes with 0.
        String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_WEB_ID + " WHERE " + QU_FAVORITE + " = 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getAuthorQuotes(String authorID) {
        String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_WEB_ID + " WHERE " + QU_AUTHOR + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{authorID});
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getOneQuote(String quoteID) {
        String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_WEB_ID + " WHERE " + QU_ID + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{quoteID});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Stores value as given in qu_favorite for the quote whose local id is id, so
     * getFavoriteQuotes lists it only when value is 1.
     */
    public void addOrRemoveFavorites(String id, String value) {
        ContentValues values = new ContentValues();
        values.put(QU_FAVORITE, value);
        database.update(TABLE_QUOTES, values, QU_ID + "=?", new String[]{id});
    }


    public Cursor getAllAuthors() {
        // Left join so authors with no quotes still appear with count 0; one row per author name,
        // in alphabetical order.
        String query = "SELECT *, COUNT(" + QU_AUTHOR + ") AS count FROM " + TABLE_AUTHORS + " LEFT JOIN " + TABLE_QUOTES +
                " ON " + AU_WEB_ID + " = " + QU_AUTHOR + " GROUP BY  " + AU_NAME + " ORDER BY  " + AU_NAME + " ASC";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    public Integer getQuotesCount() {
        // COUNT of the text column counts only quotes whose text is not NULL.
        String query = "SELECT COUNT(" + QU_TEXT + ") AS count FROM " + TABLE_QUOTES;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        Integer count = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return count;
    }

    public Integer getQotdId() {
        // Picks one local quote id at random on each call.
        String query = "SELECT " + QU_ID + " FROM " + TABLE_QUOTES + " ORDER BY RANDOM() LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        Integer id = cursor.getInt(cursor.getColumnIndex(QU_ID));
        cursor.close();
        return id;
    }

    /**
     * Field is a column name; with no where clause the value is written to every row of the
     * settings table.
     */
    public void updateSetting(String field, String value) {
        open();
        ContentValues values = new ContentValues();
        values.put(field, value);
        database.update(TABLE_SETTINGS, values, null, null);
    }

    public Cursor getSettings() {
        open();
        String query = "SELECT * FROM " + TABLE_SETTINGS;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Highest author web id stored locally; CheckUpdatesService puts it, with the value from
     * getLastQuote, into the update request URL.
     */
    public int getLastAuthor() {
        String query = "SELECT " + AU_WEB_ID + " FROM " + TABLE_AUTHORS + " ORDER BY " + AU_WEB_ID + " DESC LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int lastAuthor = cursor.getInt(cursor.getColumnIndex(AU_WEB_ID));
        cursor.close();
        return lastAuthor;
    }

    public int getLastQuote() {
        String query = "SELECT " + QU_WEB_ID + " FROM " + TABLE_QUOTES + " ORDER BY " + QU_WEB_ID + " DESC LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int lastQuote = cursor.getInt(cursor.getColumnIndex(QU_WEB_ID));
        cursor.close();
        return lastQuote;
    }

    /**
     * Inserts an author with au_picture_sdcard set to 1 and the given web id, which quotes later
     * reference through qu_author.
     */
    public void addAuthor(String au_name, String au_picture, int au_web_id) {
        open();
        ContentValues v = new ContentValues();
        v.put(AU_NAME, au_name);
        v.put(AU_PICTURE, au_picture);
        v.put(AU_PICTURE_SDCARD, 1);
        v.put(AU_WEB_ID, au_web_id);
        database.insert(TABLE_AUTHORS, null, v);
    }

    /**
     * qu_author must hold the author's web id, because every join matches it against au_web_id;
     * new quotes start as non-favorites.
     */
    public void addQuote(String qu_text, int qu_author, int qu_web_id) {
        open();
        ContentValues v = new ContentValues();
        v.put(QU_TEXT, qu_text);
        v.put(QU_AUTHOR, qu_author);
        v.put(QU_FAVORITE, "0");
        v.put(QU_WEB_ID, qu_web_id);
        database.insert(TABLE_QUOTES, null, v);
    }

    /**
     * Records a true/false round for the level whose web id is ox_levelNo, in the le_open,
     * le_ox_times and le_ox_points columns, leaving the regular results untouched.
     */
    public void setOXQuizPlayCompleted(int ox_levelNo, int completed, int times, int Score) {
        open();
        ContentValues values = new ContentValues();
        values.put(OX_LE_COMPLETED, completed);
        values.put(LE_OX_TIMES, times);
        values.put(LE_OX_POINTS, Score);
        database.update(TABLE_LEVELS, values, LE_WEB_ID + "=?", new String[]{String.valueOf(ox_levelNo)});

    }

    /**
     * Same update as setOXQuizPlayCompleted, but into le_completed, le_times and le_points.
     */
    public void setQuizPlayCompleted(int levelNo, int completed, int times, int Score) {
        open();
        ContentValues values = new ContentValues();
        values.put(LE_COMPLETED, completed);
        values.put(LE_TIMES, times);
        values.put(LE_POINTS, Score);
        database.update(TABLE_LEVELS, values, LE_WEB_ID + "=?", new String[]{String.valueOf(levelNo)});
    }

    /**
     * Looks the level up by its local id _leid, whereas both setters match le_web_id.
     */
    public Cursor getOneLevel(int ox_levelNo) {
        String query = "SELECT * FROM " + TABLE_LEVELS + " WHERE " + LE_ID + " = '" + ox_levelNo + "'";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Runs the same query as getOneLevel.
     */
    public Cursor getOnelevelCompleted(int levelNo) {
        String query = "SELECT * FROM " + TABLE_LEVELS + " WHERE " + LE_ID + " = '" + levelNo + "'";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Fetches the writable handle from DataBaseHandler; must run before any method that does not
     * call it itself.
     */
    public void open() throws SQLException {
        database = dbHandler.getWritableDatabase();
    }

    /**
     * Closes through the handler, which owns the database; CheckUpdatesService calls this from
     * onDestroy.
     */
    public void closeDatabase() {
        dbHandler.close();
    }
}
