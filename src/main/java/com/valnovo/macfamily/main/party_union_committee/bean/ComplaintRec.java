/*
 * A plain data holder for one complaint record. Every field has a getter and setter that store and
 * return the value unchanged, with no checks or defaults, so any field is null until set.
 */
package com.valnovo.macfamily.main.party_union_committee.bean;

import com.valnovo.macfamily.bean.BaseProperties;

/**
 * A complaint or suggestion record (申诉建议); creater and createDate come from BaseProperties.
 */
public class ComplaintRec extends BaseProperties {
    /**
     * A boxed Long, so an unset id reads as null, and unboxing it into a long would throw
     * NullPointerException.
     */
    private Long complaintRecId;
    private String formNo;
    private String empName;
    private String complainType;
    /**
     * Kept as a String rather than a boolean; it carries whatever value the setter or a JSON
     * mapper puts in.
     */
    private String isRealName;
    private String targetType;
    private String targetScope;
    private String target;
    private String complainContent;
    private String affixGroupNo;
    /**
     * status, dealResult and resultEval are free strings too; nothing here limits them to a set of
     * values.
     */
    private String status;
    private String dealResult;
    private String resultEval;

    public Long getComplaintRecId() {
        return complaintRecId;
    }

    public void setComplaintRecId(Long complaintRecId) {
        this.complaintRecId = complaintRecId;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getComplainType() {
        return complainType;
    }

    public void setComplainType(String complainType) {
        this.complainType = complainType;
    }

    /**
     * Named getIsRealName, so bean tools that derive property names from accessors see the
     * property as isRealName, matching the field.
     */
    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetScope() {
        return targetScope;
    }

    public void setTargetScope(String targetScope) {
        this.targetScope = targetScope;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public String getResultEval() {
        return resultEval;
    }

    public void setResultEval(String resultEval) {
        this.resultEval = resultEval;
    }
}
