/*
 * Plain data holder for one rating row: the rater's portrait path, name and sex, a score and a
 * comment, plus whatever BaseProperties supplies.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

/**
 * One user's rating and comment on a course.
 */
public class CoursewareGradeLog extends BaseProperties {
    /**
     * portraitPath is stored as given; nothing here checks or resolves it.
     */
    private String portraitPath;
    private String empName;
    private String empSex;
    /**
     * A primitive float, so an unset score reads 0 rather than null.
     */
    private float scoreNum;
    private String commentContent;

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public float getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(float scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
