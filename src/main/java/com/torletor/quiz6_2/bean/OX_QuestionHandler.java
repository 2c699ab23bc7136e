/*
 * Constructing a handler passes levelNo + 1 to OX_QuestionsDAO and replaces the shared static list
 * with the true/false questions it returns.
 */
package com.torletor.quiz6_2.bean;

import com.torletor.quiz6_2.dao.OX_QuestionsDAO;

import java.util.ArrayList;
import java.util.List;

public class OX_QuestionHandler {
	
	// Load Question
	public static List<OX_Question> lstQuestions = new ArrayList<OX_Question>();

	// constructor
	public OX_QuestionHandler(String pkg,int levelNo) {

		OX_QuestionsDAO questions = new OX_QuestionsDAO(pkg);
		lstQuestions = questions.getTrueFalseQuestionRendom(levelNo + 1);
	}
}
