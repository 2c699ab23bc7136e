/*
 * Loads every single-answer question of one level from the "questions" table into a list of
 * Question objects. It opens the bundled database read-only for the call, numbers the rows 1 to n
 * as it reads them, and closes the cursor and database before returning.
 */
package com.torletor.quiz6_2.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torletor.quiz6_2.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads single-answer questions from the bundled database.db under the app's databases directory.
 */
public class QuestionsDAO {

    private static final String DATABASE_NAME = "database.db";

    private String packageName;

    public QuestionsDAO(String pkg) {
        packageName = pkg;
    }

    // All questions of a level, in table order.
    public List<Question> getSingleAnswareQuestion(int level) {

        // Undoes the + 1 added by QuestionHandler.
        level -= 1;

        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/" + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // The level is bound as a parameter, not pasted into the SQL.
        Cursor cursor = db.rawQuery("select * from questions where quiz_level = ?", new String[]{String.valueOf(level)});

        List<Question> questionList = new ArrayList<Question>();
        // The numbering follows read order, so the first row returned is question 1 whatever its
        // row id.
        int no = 1;
        // A level with no rows returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                Question question = new Question(no, cursor.getString(cursor.getColumnIndex("question")));
                question.setQuestionNo(no);
                question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                question.setAnsware(cursor.getString(cursor.getColumnIndex("answare")));
                question.setExplane(cursor.getString(cursor.getColumnIndex("explane")));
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
