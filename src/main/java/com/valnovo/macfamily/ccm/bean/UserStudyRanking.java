/*
 * Plain data holder of one ranking row; the two numbers are primitives that read 0 until set, and
 * the four texts read null.
 */
package com.valnovo.macfamily.ccm.bean;

/**
 * One row of the study-time ranking.
 */
public class UserStudyRanking {
    /**
     * Stored as given; nothing here ties it to the row's position in a list.
     */
    private int rankingNum;
    /**
     * A long, so it holds totals beyond the int range.
     */
    private long studyLength;
    private String portraitPath;
    private String empSex;
    /**
     * empNo is kept as text, not a number.
     */
    private String empNo;
    private String empName;

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public long getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(long studyLength) {
        this.studyLength = studyLength;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
