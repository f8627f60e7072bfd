/*
 * Carries one question's answer as a fixed set of fourteen option slots plus two flags, all plain
 * mutable values. Each answer slot maps one-to-one to option letters A to N, so a question can use
 * at most fourteen choices, and slots past the question's last option stay null.
 */
package com.valnovo.macfamily.bean;

/**
 * One answer row of a paper: the question (paperBodyId) and the chosen options ansA..ansN ("Y",
 * or the typed text of an "other" option). Sent as JSON under "paperAnsBodies".
 */
public class PaperAnsBody extends BaseProperties {
    /**
     * Boxed Long, so an answer built without a question id keeps null here and has no question to
     * attach to.
     */
    private Long paperBodyId;
    /**
     * Example: on a question with options A to D where the user picks A and C, ansA and ansC hold
     * "Y" while ansB, ansD and the later slots stay null.
     */
    private String ansA;
    private String ansB;
    private String ansC;
    private String ansD;
    private String ansE;
    private String ansF;
    private String ansG;
    private String ansH;
    private String ansI;
    private String ansJ;
    private String ansK;
    private String ansL;
    private String ansM;
    private String ansN;
    /**
     * Kept as Strings like the answer slots and stored without checks; they are independent of
     * which ansX slot holds typed text.
     */
    private String isOther;
    private String isOtherEdit;

    /**
     * The getters and setters below do no checking, so a caller that sets a slot beyond the
     * question's options still has it stored and sent.
     */
    public Long getPaperBodyId() {
        return paperBodyId;
    }

    public void setPaperBodyId(Long paperBodyId) {
        this.paperBodyId = paperBodyId;
    }

    public String getAnsA() {
        return ansA;
    }

    public void setAnsA(String ansA) {
        this.ansA = ansA;
    }

    public String getAnsB() {
        return ansB;
    }

    public void setAnsB(String ansB) {
        this.ansB = ansB;
    }

    public String getAnsC() {
        return ansC;
    }

    public void setAnsC(String ansC) {
        this.ansC = ansC;
    }

    public String getAnsD() {
        return ansD;
    }

    public void setAnsD(String ansD) {
        this.ansD = ansD;
    }

    public String getAnsE() {
        return ansE;
    }

    public void setAnsE(String ansE) {
        this.ansE = ansE;
    }

    public String getAnsF() {
        return ansF;
    }

    public void setAnsF(String ansF) {
        this.ansF = ansF;
    }

    public String getAnsG() {
        return ansG;
    }

    public void setAnsG(String ansG) {
        this.ansG = ansG;
    }

    public String getAnsH() {
        return ansH;
    }

    public void setAnsH(String ansH) {
        this.ansH = ansH;
    }

    public String getAnsI() {
        return ansI;
    }

    public void setAnsI(String ansI) {
        this.ansI = ansI;
    }

    public String getAnsJ() {
        return ansJ;
    }

    public void setAnsJ(String ansJ) {
        this.ansJ = ansJ;
    }

    public String getAnsK() {
        return ansK;
    }

    public void setAnsK(String ansK) {
        this.ansK = ansK;
    }

    public String getAnsL() {
        return ansL;
    }

    public void setAnsL(String ansL) {
        this.ansL = ansL;
    }

    public String getAnsM() {
        return ansM;
    }

    public void setAnsM(String ansM) {
        this.ansM = ansM;
    }

    public String getAnsN() {
        return ansN;
    }

    public void setAnsN(String ansN) {
        this.ansN = ansN;
    }

    public String getIsOther() {
        return isOther;
    }

    public void setIsOther(String isOther) {
        this.isOther = isOther;
    }

    public String getIsOtherEdit() {
        return isOtherEdit;
    }

    public void setIsOtherEdit(String isOtherEdit) {
        this.isOtherEdit = isOtherEdit;
    }
}
