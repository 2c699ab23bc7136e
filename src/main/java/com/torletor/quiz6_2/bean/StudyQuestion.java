/*
 * A mutable holder for one study entry. The constructor sets the number and title, and setters
 * fill in the other five fields one at a time. toString joins all seven fields with single spaces,
 * and a field never set prints as "null": an entry with only studyNo 3 and title "A" gives "3 A
 * null null null null null".
 */
package com.torletor.quiz6_2.bean;

/**
 * Data holder for one study row, filled by StudyQuestionsDAO.
 */
public class StudyQuestion {

    private int studyNo;
    private String title;
    private String keyword;
    private String explane;
    private String picture;
    private String site;
    private String name;

    public StudyQuestion(int studyNo, String title) {
        this.studyNo = studyNo;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setExplane(String explane) {
        this.explane = explane;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return studyNo + " " + title + " " + keyword + " " + explane + " " + picture + " " + site + " " + name;
    }
}
