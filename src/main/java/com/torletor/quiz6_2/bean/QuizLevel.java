/*
 * Holds the values for one topic row in the preview lists. The constructor takes the topic's
 * number, name, icon and the line shown under the name. Only the last three have getters.
 */
package com.torletor.quiz6_2.bean;

/**
 * One topic row of the preview lists: its name, icon and the line under the name.
 */
public class QuizLevel {

    private int levelNo;
    private String levelName;
    private int historyIcon;
    private String levelCom;

    /**
     * levelNo is stored but no getter shown here returns it.
     */
    public QuizLevel(int levelNo, String levelName, int historyIcon, String levelCom) {
        this.levelNo = levelNo;
        this.levelName = levelName;
        this.historyIcon = historyIcon;
        this.levelCom = levelCom;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getHistoryIcon() {
        return historyIcon;
    }

    public String getlevelCom() {
        return levelCom;
    }
}
