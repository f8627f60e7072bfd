/*
 * One answer option of a question. qsBsHeadId points back to its QsBsHead, and
 * QsBsHead.questionItems holds lists of these objects.
 */
package com.valnovo.macfamily.ccm.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class QsBsBody extends BaseProperties {
    private Long qsBsBodyId;
    /**
     * Nothing keeps this in step with the owning QsBsHead; a caller sets it explicitly.
     */
    private Long qsBsHeadId;
    private String ansDesc;
    private String isAnswer;

    public String getAnsDesc() {
        return ansDesc;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public Long getQsBsBodyId() {
        return qsBsBodyId;
    }

    public Long getQsBsHeadId() {
        return qsBsHeadId;
    }

    public void setAnsDesc(String ansDesc) {
        this.ansDesc = ansDesc;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setQsBsBodyId(Long qsBsBodyId) {
        this.qsBsBodyId = qsBsBodyId;
    }

    public void setQsBsHeadId(Long qsBsHeadId) {
        this.qsBsHeadId = qsBsHeadId;
    }

    
}
