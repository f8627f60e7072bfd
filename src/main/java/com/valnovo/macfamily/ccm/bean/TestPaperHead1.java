/*
 * Header of a test paper: name, type, courseware, total and pass scores, length, allowed repeats,
 * status, question count and its TestPaperBody1 item lines. Every field is set independently
 * through setters, and no method computes or checks one from another.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class TestPaperHead1 extends BaseProperties {
    private Long testPaperHeadId;
    private String coursewareNo;
    private String paperName;
    private String testType;
    /**
     * Nothing enforces passScore <= totalScore, or that totalScore equals the sum of itemScore
     * over paperBodys. Callers that need those rules must check them.
     */
    private Float totalScore;
    private Float passScore;
    private Long testLength;
    private Long allowRepeatTime;
    private String status;
    /**
     * Not recomputed from paperBodys. Setting paperBodys to a three-item list leaves totalQusNum
     * at whatever value it had before.
     */
    private Long totalQusNum;
    /**
     * Stored and returned by reference, so changes to the list through getPaperBodys are seen by
     * every holder of this object.
     */
    private List<TestPaperBody1> paperBodys;
    
    public Long getAllowRepeatTime() {
        return allowRepeatTime;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public List<TestPaperBody1> getPaperBodys() {
        return paperBodys;
    }

    public String getPaperName() {
        return paperName;
    }

    public Float getPassScore() {
        return passScore;
    }

    public String getStatus() {
        return status;
    }

    public Long getTestLength() {
        return testLength;
    }

    public Long getTestPaperHeadId() {
        return testPaperHeadId;
    }

    public String getTestType() {
        return testType;
    }

    public Long getTotalQusNum() {
        return totalQusNum;
    }

    public Float getTotalScore() {
        return totalScore;
    }

    public void setAllowRepeatTime(Long allowRepeatTime) {
        this.allowRepeatTime = allowRepeatTime;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public void setPaperBodys(List<TestPaperBody1> paperBodys) {
        this.paperBodys = paperBodys;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPassScore(Float passScore) {
        this.passScore = passScore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTestLength(Long testLength) {
        this.testLength = testLength;
    }

    public void setTestPaperHeadId(Long testPaperHeadId) {
        this.testPaperHeadId = testPaperHeadId;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setTotalQusNum(Long totalQusNum) {
        this.totalQusNum = totalQusNum;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    

}
