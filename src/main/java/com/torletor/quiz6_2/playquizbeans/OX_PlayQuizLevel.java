/*
 * Holds the question list for one OX round. Fill it with setQuestionRendomFromDatabase or
 * setQuestion before calling getQuestion, which returns null until one of them has run.
 */
package com.torletor.quiz6_2.playquizbeans;

import android.content.Context;

import com.torletor.quiz6_2.bean.OX_Question;
import com.torletor.quiz6_2.dao.OX_QuestionsDAO;

import java.util.List;

/**
 * The questions of one OX round: drawn at random from the database, or handed in from the web.
 */
public class OX_PlayQuizLevel {

	private int levelNo;
	private int noOfQuestion;
	private Context context;
	private List<OX_Question> question;

	public OX_PlayQuizLevel(int levelNo, int noOfQuestion, Context context) {
		this.levelNo = levelNo;
		this.noOfQuestion = noOfQuestion;
		this.context = context;
	}

	public void setQuestionRendomFromDatabase() {
		OX_QuestionsDAO questions = new OX_QuestionsDAO(context.getPackageName());
		// noOfQuestion is passed as the last index, so 9 gives ten questions; levelNo goes to the
		// query unchanged.
		question = questions.getTrueFalseQuestionRendom(noOfQuestion, levelNo);
	}

	public List<OX_Question> getQuestion() {
		return question;
	}

	public void setQuestion(List<OX_Question> question) {
		this.question = question;
	}
}
