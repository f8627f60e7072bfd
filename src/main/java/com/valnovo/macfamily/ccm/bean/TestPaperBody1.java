/*
 * One item line of a test paper: which paper it belongs to, its item number and score, a question
 * count and the question type. It is a plain bean with nullable fields and no logic.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class TestPaperBody1 extends BaseProperties {
    private Long testPaperBodyId;
    private String paperNo;
    /**
     * A String here, so ordering by it compares text, and "10" sorts before "9".
     */
    private String itemNo;
    private Float itemScore;
    /**
     * Not derived from any question list. It holds whatever the caller set.
     */
    private Long qsNumber;
    private String qsType;
    
    public String getItemNo() {
        return itemNo;
    }

    public Float getItemScore() {
        return itemScore;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public Long getQsNumber() {
        return qsNumber;
    }

    public String getQsType() {
        return qsType;
    }

    public Long getTestPaperBodyId() {
        return testPaperBodyId;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setItemScore(Float itemScore) {
        this.itemScore = itemScore;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public void setQsNumber(Long qsNumber) {
        this.qsNumber = qsNumber;
    }

    public void setQsType(String qsType) {
        this.qsType = qsType;
    }

    public void setTestPaperBodyId(Long testPaperBodyId) {
        this.testPaperBodyId = testPaperBodyId;
    }

    
}
