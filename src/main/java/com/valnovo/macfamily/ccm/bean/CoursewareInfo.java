/*
 * Plain data holder for one course with only getters and setters and no logic; its numbers are
 * boxed, so every field starts null and an absent value stays distinguishable from zero.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

/**
 * A course of the courseware module, as its list and detail replies carry it.
 */
public class CoursewareInfo extends BaseProperties {
    private String coverImgUrl;
    /**
     * Boxed Double, unlike the primitive float score of CoursewareGradeLog; null until set.
     */
    private Double avgGradeNum;
    /**
     * Integer rather than int, so a reply without the count leaves null, not 0.
     */
    private Integer totalClickNum;
    private String coursewareName;
    private String coursewareDesc;
    private String coursewareNo;
    /**
     * Kept as text rather than a boolean, so callers compare string values.
     */
    private String isAllowParticipant;
    private Integer integral;
    private Integer minStuLength;
    private Integer stuLength;
    /**
     * Float here, while ExamRecord and UserStuLog keep a field of the same name as a String.
     */
    private Float stuScore;
    private String coursewareGrade;
    /**
     * testType is a plain String; this class does not check its values.
     */
    private String testType;
    private String className;
    private String coursewareSource;
    /**
     * authorName and authorIntro are free text with no length or null checks here.
     */
    private String authorName;
    private String authorIntro;

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    /**
     * Returns the boxed value as stored; assigning it to a double while unset throws
     * NullPointerException.
     */
    public Double getAvgGradeNum() {
        return avgGradeNum;
    }

    public void setAvgGradeNum(Double avgGradeNum) {
        this.avgGradeNum = avgGradeNum;
    }

    public Integer getTotalClickNum() {
        return totalClickNum;
    }

    public void setTotalClickNum(Integer totalClickNum) {
        this.totalClickNum = totalClickNum;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public String getCoursewareDesc() {
        return coursewareDesc;
    }

    public void setCoursewareDesc(String coursewareDesc) {
        this.coursewareDesc = coursewareDesc;
    }

    public String getCoursewareNo() {
        return coursewareNo;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public String getIsAllowParticipant() {
        return isAllowParticipant;
    }

    public void setIsAllowParticipant(String isAllowParticipant) {
        this.isAllowParticipant = isAllowParticipant;
    }

    /**
     * integral is null until set, so check it before unboxing, as with the other boxed getters.
     */
    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    /**
     * minStuLength and stuLength share a type, so comparing them needs both to be non-null.
     */
    public Integer getMinStuLength() {
        return minStuLength;
    }

    public void setMinStuLength(Integer minStuLength) {
        this.minStuLength = minStuLength;
    }

    public Integer getStuLength() {
        return stuLength;
    }

    public void setStuLength(Integer stuLength) {
        this.stuLength = stuLength;
    }

    /**
     * Returns the Float as stored, null when the reply had none.
     */
    public Float getStuScore() {
        return stuScore;
    }

    public void setStuScore(Float stuScore) {
        this.stuScore = stuScore;
    }

    public String getCoursewareGrade() {
        return coursewareGrade;
    }

    public void setCoursewareGrade(String coursewareGrade) {
        this.coursewareGrade = coursewareGrade;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCoursewareSource() {
        return coursewareSource;
    }

    public void setCoursewareSource(String coursewareSource) {
        this.coursewareSource = coursewareSource;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIntro() {
        return authorIntro;
    }

    public void setAuthorIntro(String authorIntro) {
        this.authorIntro = authorIntro;
    }
}
