/*
 * Header of one test attempt: user, courseware, paper, edition, score, pass and submit flags, time
 * values and its list of TestBody answer rows. testTime is stored as a nullable Integer, but
 * getTestTime always yields a primitive int. Two overloaded setters let callers store either a
 * plain int or a possibly null Integer.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class TestHead extends BaseProperties {
    private Long testHeadId;
    private String coursewareNo;
    private String userNo;
    private String testEdition;
    private Float testScore;
    private String isPass;
    private String isSubmit;
    /**
     * Boxed so it can be null. getTestTime maps that null to 0, so callers cannot tell "unset"
     * from an explicit 0.
     */
    private Integer testTime;
    private String paperNo;
    /**
     * A String, unlike testTime, which is numeric. No code here converts between the two.
     */
    private String restTime;
    /**
     * Stored and returned by reference and null until set. It is not checked against each body's
     * testHeadId.
     */
    private List<TestBody> bodys;
    
    public List<TestBody> getBodys() {
        return bodys;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public String getIsPass() {
        return isPass;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public String getRestTime() {
        return restTime;
    }

    public String getTestEdition() {
        return testEdition;
    }

    public Long getTestHeadId() {
        return testHeadId;
    }

    public Float getTestScore() {
        return testScore;
    }

    /**
     * Returns 0 when testTime is null.
     */
    public int getTestTime() {
        return testTime == null ? 0 : testTime;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setBodys(List<TestBody> bodys) {
        this.bodys = bodys;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public void setTestEdition(String testEdition) {
        this.testEdition = testEdition;
    }

    public void setTestHeadId(Long testHeadId) {
        this.testHeadId = testHeadId;
    }

    public void setTestScore(Float testScore) {
        this.testScore = testScore;
    }

    /**
     * Chosen for int arguments: setTestTime(5) boxes to 5 here, so this path never stores null.
     */
    public void setTestTime(int testTime) {
        this.testTime = Integer.valueOf(testTime);
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

	/**
	 * Chosen when the argument is an Integer, including null. After setTestTime((Integer) null),
	 * getTestTime returns 0.
	 */
	public void setTestTime(Integer testTime) {
		this.testTime = testTime;
	}


}
