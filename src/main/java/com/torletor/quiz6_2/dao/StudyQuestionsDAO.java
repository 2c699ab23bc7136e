/*
 * Reads study entries from the SQLite file historydata.db under /data/data/<package>/databases/,
 * building one StudyQuestion per row of the study table for a level, and derives a level count
 * from the table's total row count. Each method opens the database, runs one raw query, copies
 * what it needs out of the cursor, then closes cursor and database, so no connection is held
 * between calls.
 */
package com.torletor.quiz6_2.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torletor.quiz6_2.QuizPlayActivity;
import com.torletor.quiz6_2.bean.StudyQuestion;

import java.util.ArrayList;
import java.util.List;

public class StudyQuestionsDAO extends QuizPlayActivity {

    private static final String DATABASE_NAME = "historydata.db";
    /**
     * Results accumulate here across calls on the same instance, since getStudyQuestion appends
     * and never clears it; the handler builds a new DAO each time.
     */
    private ArrayList<StudyQuestion> StudyQuestions = new ArrayList<StudyQuestion>();

    private String packageName;

    // Constructor
    public StudyQuestionsDAO(String pkg) {
        packageName = pkg;
    }

    static final int DB_VERSION = 1;

    // get all Study
    public List<StudyQuestion> getStudyQuestion(int level) {

        // Callers pass the level plus one, so this restores it: levelNo 3 from the handler arrives
        // as 4 and queries quiz_level = 3.
        level -= 1;
        String where = "";
        where += "select";
        where += " * from study";
        where += " where";
        where += " quiz_level =" + " " + level;


        // Open database
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);

        Cursor cursor = db.rawQuery(where, null);
        // Sequence number given to each StudyQuestion in row order, starting at 1.
        int no = 1;

        if (cursor.moveToFirst()) {
            do {
                StudyQuestion questions = new StudyQuestion(no, cursor.getString(cursor
                        .getColumnIndex("title")));
                questions.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                questions.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                questions.setExplane(cursor.getString(cursor.getColumnIndex("explane")));
                questions.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                questions.setSite(cursor.getString(cursor.getColumnIndex("site")));
                questions.setName(cursor.getString(cursor.getColumnIndex("name")));

                // Adding question to list
                System.out.println(questions);
                StudyQuestions.add(questions);
                no++;

            } while (cursor.moveToNext());
        }

        // return question list
        cursor.close();
        db.close();

        return StudyQuestions;
    }

    public int getTotalStudyQuestionLevel() {

        String where = "";
        where += "select";
        where += " count(*) ";
        where += " from study";

        // Open database
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        Cursor cursor = db.rawQuery(where, null);

        int totalLevel = 0;
        if (cursor.moveToFirst()) {
            totalLevel = Integer.parseInt(cursor.getString(cursor
                    .getColumnIndex("count(*)")));

            System.out.println(totalLevel);
        }

        cursor.close();
        db.close();
        // 20 questions per level
        int totalQuestion =1 ;
        // Integer division at 20 rows per level: 45 rows give 2, 19 rows give 0, and an empty
        // table keeps the default of 1.
        if(totalLevel >= 1){
            totalQuestion = totalLevel/20;
        }
        return totalQuestion;
    }

}
