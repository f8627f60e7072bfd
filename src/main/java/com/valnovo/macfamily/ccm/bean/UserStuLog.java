/*
 * Plain data holder of one course's study record, mixing boxed, text, Date and primitive fields
 * read by getters and set by setters.
 */
package com.valnovo.macfamily.ccm.bean;

import java.util.Date;

/**
 * A user's study record of one course.
 */
public class UserStuLog {
    /**
     * status is kept as text without any check of its values.
     */
    private String status;
    /**
     * Boxed Long; null until set, so unboxing it then throws NullPointerException.
     */
    private Long totalStudyLength;
    private String coverImgUrl;
    private String coursewareNo;
    private String coursewareName;
    private Date stuTime;
    /**
     * A String here, unlike the Float stuScore of CoursewareInfo.
     */
    private String stuScore;
    /**
     * Primitive int, so an unset rate reads 0, not null.
     */
    private int stuRate;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getTotalStudyLength() {
        return totalStudyLength;
    }

    public void setTotalStudyLength(Long totalStudyLength) {
        this.totalStudyLength = totalStudyLength;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    /**
     * Returns the stored Date itself; editing it edits this record.
     */
    public Date getStuTime() {
        return stuTime;
    }

    public void setStuTime(Date stuTime) {
        this.stuTime = stuTime;
    }

    public String getStuScore() {
        return stuScore;
    }

    public void setStuScore(String stuScore) {
        this.stuScore = stuScore;
    }

    public int getStuRate() {
        return stuRate;
    }

    public void setStuRate(int stuRate) {
        this.stuRate = stuRate;
    }
}
