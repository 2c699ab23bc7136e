/*
 * Draws true/false questions from the "ox_questions" table, for one level and in random order.
 * Both public methods build a query and pass it to getQuestions. getQuestions opens the database
 * read-only, turns each row into an OX_Question, and closes the database before returning a plain
 * list.
 */
package com.torletor.quiz6_2.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torletor.quiz6_2.bean.OX_Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads true/false questions from the bundled database.db under the app's databases directory,
 * in random order.
 */
public class OX_QuestionsDAO {

    private static final String DATABASE_NAME = "database.db";

    private String packageName;

    public OX_QuestionsDAO(String pkg) {
        packageName = pkg;
    }

    // All questions of a level. Undoes the + 1 added by OX_QuestionHandler.
    public List<OX_Question> getTrueFalseQuestionRendom(int level) {
        level -= 1;
        // order by random() reshuffles on every call, so two calls for the same level return the
        // same questions in different orders.
        return getQuestions("select * from ox_questions where quiz_level = ? order by random()",
                new String[]{String.valueOf(level)});
    }

    // noOfQuestion is the last index, so 9 gives ten questions. The level is taken as is.
    public List<OX_Question> getTrueFalseQuestionRendom(int noOfQuestion, int level) {
        return getQuestions("select * from ox_questions where quiz_level = ? order by random() limit ?",
                new String[]{String.valueOf(level), String.valueOf(noOfQuestion + 1)});
    }

    private List<OX_Question> getQuestions(String query, String[] args) {
        // A new read-only connection is opened per call and closed below, so nothing is held
        // between calls.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(query, args);

        List<OX_Question> questionList = new ArrayList<OX_Question>();
        // IDs run 1 to n in drawn order rather than coming from the table, so the same question
        // can get a different ID on the next call.
        int no = 1;
        // An empty result leaves moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                OX_Question question = new OX_Question();
                question.setQuestionID(no);
                question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                // Any positive is_true counts as true; 0 or a negative value counts as false.
                question.setQuestionTrue(cursor.getInt(cursor.getColumnIndex("is_true")) > 0);
                question.setAnsware(cursor.getString(cursor.getColumnIndex("answare")));
                question.setQuiz_page(cursor.getString(cursor.getColumnIndex("quiz_page")));
                question.setQuiz_category(cursor.getString(cursor.getColumnIndex("quiz_category")));
                questionList.add(question);
                no++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return questionList;
    }
}
