/*
 * Plain serializable record of a lesson summary: id, name, synopsis, small image URL, score and
 * last-update data, each with a getter and setter and no logic between them.
 */
package com.valnovo.macfamily.ccm.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that identifier.
 */
public class LessonInfoMin implements Serializable {
    private long lessonId;
    private String lessonName;
    private String synopsis;
    private String minImgUrl;
    private int score;
    /**
     * Date is mutable and is stored and returned by reference. updateTimeTag is a separate string
     * that no setter derives from this value.
     */
    private Date lastUpdateTime;
    private String updateTimeTag;

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }

    public int getScore() {
        return score;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getUpdateTimeTag() {
        return updateTimeTag;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setMinImgUrl(String minImgUrl) {
        this.minImgUrl = minImgUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setUpdateTimeTag(String updateTimeTag) {
        this.updateTimeTag = updateTimeTag;
    }


}
