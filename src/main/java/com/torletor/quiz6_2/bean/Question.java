/*
 * Holds one single-answer quiz question as a mutable bean with a number, question text, answer,
 * explanation, page and category, each read and written through its own getter and setter.
 */
package com.torletor.quiz6_2.bean;

public class Question {

    /**
     * Position number of the question, read by getQuestionNo and written by setQuestionNo.
     */
    private int questionNo;
    private String question;
    private String answare;
    private String explane;
    private String quiz_page;
    private String quiz_category;

    // Constructor
    public Question(int questionNo, String question) {
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnsware() {
        return answare;
    }

    public void setAnsware(String answare) {
        this.answare = answare;
    }

    public String getExplane() {
        return explane;
    }

    public void setExplane(String explane) {
        this.explane = explane;
    }

    public String getQuiz_page() {
        return quiz_page;
    }

    public void setQuiz_page(String quiz_page) {
        this.quiz_page = quiz_page;
    }

    public String getQuiz_category() {
        return quiz_category;
    }

    public void setQuiz_category(String quiz_category) {
        this.quiz_category = quiz_category;
    }

    @Override
    public String toString() {
        // Concatenates the text fields with no separators, in the order question, answer, page,
        // explanation, category; a null field appears as the word null.
        return question + answare + quiz_page + explane + quiz_category;
    }
}
