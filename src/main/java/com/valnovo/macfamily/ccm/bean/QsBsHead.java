/*
 * Header record of one question: its class, description, correct answer, type, version, and the
 * courseware and batch it belongs to, plus its list of QsBsBody answer options. It is a plain
 * bean, and no method checks or derives one field from another.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.List;

public class QsBsHead extends BaseProperties {
    private Long qsBsHeadId;
    private String qsClass;
    private String qsDesc;
    /**
     * Kept as a String, independent of the isAnswer flags on the QsBsBody items. Setting one does
     * not update the other.
     */
    private String correctAns;
    private String coursewareNo;
    private String batchNo;
    private String qsType;
    private String version;
    /**
     * Stored and returned by reference and null until set. The setter does not rewrite each item's
     * qsBsHeadId to match this head's qsBsHeadId.
     */
    private List<QsBsBody> questionItems;
    
    public String getBatchNo() {
        return batchNo;
    }

    public String getCorrectAns() {
        return correctAns;
    }
    
    public String getCoursewareNo() {
        return coursewareNo;
    }

    public Long getQsBsHeadId() {
        return qsBsHeadId;
    }

    public String getQsClass() {
        return qsClass;
    }

    public String getQsDesc() {
        return qsDesc;
    }

    public String getQsType() {
        return qsType;
    }

    public List<QsBsBody> getQuestionItems() {
        return questionItems;
    }

    public String getVersion() {
        return version;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public void setCoursewareNo(String coursewareNo) {
        this.coursewareNo = coursewareNo;
    }

    public void setQsBsHeadId(Long qsBsHeadId) {
        this.qsBsHeadId = qsBsHeadId;
    }

    public void setQsClass(String qsClass) {
        this.qsClass = qsClass;
    }

    public void setQsDesc(String qsDesc) {
        this.qsDesc = qsDesc;
    }

    public void setQsType(String qsType) {
        this.qsType = qsType;
    }

    public void setQuestionItems(List<QsBsBody> questionItems) {
        this.questionItems = questionItems;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
