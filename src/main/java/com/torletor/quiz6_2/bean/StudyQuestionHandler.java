/*
 * Constructing a handler replaces the shared static study list; levelNo + 1 is passed and
 * StudyQuestionsDAO subtracts 1, so rows with quiz_level equal to levelNo load.
 */
package com.torletor.quiz6_2.bean;

import com.torletor.quiz6_2.dao.StudyQuestionsDAO;

import java.util.ArrayList;
import java.util.List;

public class StudyQuestionHandler {

    // Load Question
    public static List<StudyQuestion> lstQuestions = new ArrayList<StudyQuestion>();

    // constructor
    public StudyQuestionHandler(String pkg,int levelNo) {

        StudyQuestionsDAO questions = new StudyQuestionsDAO(pkg);
        lstQuestions = questions.getStudyQuestion(levelNo + 1);
    }
}
