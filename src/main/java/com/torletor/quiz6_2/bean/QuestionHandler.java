/*
 * Constructing a handler passes levelNo + 1 to QuestionsDAO and replaces the shared static list
 * with the single-answer questions it returns.
 */
package com.torletor.quiz6_2.bean;

import com.torletor.quiz6_2.dao.QuestionsDAO;

import java.util.ArrayList;
import java.util.List;

public class QuestionHandler {

    // Load Question
    public static List<Question> lstQuestions = new ArrayList<Question>();

    // constructor
    public QuestionHandler(String pkg,int levelNo) {

        QuestionsDAO questions = new QuestionsDAO(pkg);
        lstQuestions = questions.getSingleAnswareQuestion(levelNo + 1);
    }
}
