/*
 * Holds one true/false quiz item as a mutable bean: an id, the statement text, whether the
 * statement is true, an answer text, and page and category strings, each read and written through
 * a getter and setter pair.
 */
package com.torletor.quiz6_2.bean;

public class OX_Question {

    private int OX_questionID;
    private String OX_question;
    /**
     * The correct verdict for the statement; its accessor pair is isQuestionTrue and
     * setQuestionTrue.
     */
    private boolean isQuestionTrue;
    private String OX_answare;
    private String OX_quiz_page;
    private String OX_quiz_category;

    public int getQuestionID() {
        return OX_questionID;
    }

    public void setQuestionID(int questionID) {
        OX_questionID = questionID;
    }

    public String getQuestion() {
        return OX_question;
    }

    public void setQuestion(String question) {
        OX_question = question;
    }

    public boolean isQuestionTrue() {
        return isQuestionTrue;
    }

    public void setQuestionTrue(boolean isQuestionTrue) {
        this.isQuestionTrue = isQuestionTrue;
    }

    public String getAnsware() {
        return OX_answare;
    }

    public void setAnsware(String answare) {
        this.OX_answare = answare;
    }

    public String getQuiz_page() {
        return OX_quiz_page;
    }
    public void setQuiz_page(String quiz_page) {
        this.OX_quiz_page = quiz_page;
    }

    public String getQuiz_category() {
        return OX_quiz_category;
    }
    public void setQuiz_category(String quiz_category) {
        this.OX_quiz_category = quiz_category;
    }

    @Override
    public String toString() {
        // Joins all six fields into one line; the page and category are appended directly after
        // the answer text with no label or space between them.
        return "Q ID: " + OX_questionID + " Question: " + OX_question + " isQuestionTrue: " + isQuestionTrue + " :Answare: "+ OX_answare+OX_quiz_page + OX_quiz_category;
    }
}
