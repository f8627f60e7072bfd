/*
 * Plain data holder for one test attempt of a user on a course, mixing boxed numbers, text flags
 * and a Date; every field starts null.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;
import java.util.Date;

/**
 * A user's test of a course: its rules and the result.
 */
public class ExamRecord extends BaseProperties {
    /**
     * isSubmit and status are text flags; this class neither checks nor converts their values.
     */
    private String isSubmit;
    private String testType;
    private String coursewareName;
    /**
     * testScore and passScore are Integer while totalScore is Float, so comparing them needs
     * unboxing and a widening conversion.
     */
    private Integer testScore;
    /**
     * allowRepeatTime is a nullable Integer; unboxing it while unset throws NullPointerException.
     */
    private Integer allowRepeatTime;
    private Integer testTime;
    /**
     * stuScore is a String here, so it must be parsed before any arithmetic.
     */
    private String stuScore;
    private String coursewareNo;
    private Integer passScore;
    private Float totalScore;
    private String status;
    private Date stuTime;

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public Integer getTestScore() {
        return testScore;
    }

    public void setTestScore(Integer testScore) {
        this.testScore = testScore;
    }

    public Integer getAllowRepeatTime() {
        return allowRepeatTime;
    }

    public void setAllowRepeatTime(Integer allowRepeatTime) {
        this.allowRepeatTime = allowRepeatTime;
    }

    public Integer getTestTime() {
        return testTime;
    }

    public void setTestTime(Integer testTime) {
        this.testTime = testTime;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public Integer getPassScore() {
        return passScore;
    }

    public void setPassScore(Integer passScore) {
        this.passScore = passScore;
    }

    public Float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this record too.
     */
    public Date getStuTime() {
        return stuTime;
    }

    /**
     * Stores the caller's Date by reference, so later edits by the caller show here.
     */
    public void setStuTime(Date stuTime) {
        this.stuTime = stuTime;
    }
}
