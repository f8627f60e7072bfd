/*
 * One answer row of a test: it links a test head, a question head, a question and a paper body by
 * id, and holds the answer text and the score it earned. Every field is a nullable wrapper or
 * String, and the accessors pass values through unchanged.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class TestBody extends BaseProperties {
    private Long testBodyId;
    /**
     * Not tied to any TestHead object automatically. TestHead.bodys holds these rows, and the id
     * must be set separately.
     */
    private Long testHeadId;
    private Long qsBsHeadId;
    private String testAns;
    /**
     * A Float, so an unscored answer can be null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Float ansScore;
    private Long qsBsId;
    private Long testPaperBodyId;
    
    public Float getAnsScore() {
        return ansScore;
    }

    public Long getQsBsHeadId() {
        return qsBsHeadId;
    }

    public Long getQsBsId() {
        return qsBsId;
    }

    public String getTestAns() {
        return testAns;
    }

    public Long getTestBodyId() {
        return testBodyId;
    }

    public Long getTestHeadId() {
        return testHeadId;
    }

    public Long getTestPaperBodyId() {
        return testPaperBodyId;
    }
    public void setAnsScore(Float ansScore) {
        this.ansScore = ansScore;
    }

    public void setQsBsHeadId(Long qsBsHeadId) {
        this.qsBsHeadId = qsBsHeadId;
    }

    public void setQsBsId(Long qsBsId) {
        this.qsBsId = qsBsId;
    }

    public void setTestAns(String testAns) {
        this.testAns = testAns;
    }

    public void setTestBodyId(Long testBodyId) {
        this.testBodyId = testBodyId;
    }

    public void setTestHeadId(Long testHeadId) {
        this.testHeadId = testHeadId;
    }

    public void setTestPaperBodyId(Long testPaperBodyId) {
        this.testPaperBodyId = testPaperBodyId;
    }

    

}
