/*
 * Holds thirteen mutable report properties on top of BaseProperties: twelve text fields and the
 * single Date reportDate. Each accessor reads or writes one field directly. Nothing is validated,
 * converted or defaulted, so every property starts as null and comes back exactly as it was set.
 * Coded values and their description fields sit side by side with no logic joining them.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class DisReportDetail extends BaseProperties {

    private String reportNo;
    /**
     * termOrder is text, so any ordering done on it compares characters rather than numbers: "10"
     * sorts before "9".
     */
    private String termOrder;
    private String reportType;
    private String empNo;
    /**
     * Date is mutable, and both the getter and the setter pass the same instance through, so
     * changing a returned Date also changes this bean.
     */
    private Date reportDate;
    private String termType;
    private String termContent;
    private String termResume;
    /**
     * dealResult/dealResultDesc and termType/termTypeDesc are separate fields, and setting a code
     * never updates its matching description, so whoever fills the bean has to set both.
     */
    private String dealResult;
    private String state;
    private String proDesc;
    private String dealResultDesc;
    private String termTypeDesc;

    public String getDealResult() {
        return dealResult;
    }

    public String getDealResultDesc() {
        return dealResultDesc;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getProDesc() {
        return proDesc;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getReportType() {
        return reportType;
    }

    public String getState() {
        return state;
    }

    public String getTermContent() {
        return termContent;
    }

    public String getTermOrder() {
        return termOrder;
    }

    public String getTermResume() {
        return termResume;
    }

    public String getTermType() {
        return termType;
    }

    public String getTermTypeDesc() {
        return termTypeDesc;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public void setDealResultDesc(String dealResultDesc) {
        this.dealResultDesc = dealResultDesc;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTermContent(String termContent) {
        this.termContent = termContent;
    }

    public void setTermOrder(String termOrder) {
        this.termOrder = termOrder;
    }

    public void setTermResume(String termResume) {
        this.termResume = termResume;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public void setTermTypeDesc(String termTypeDesc) {
        this.termTypeDesc = termTypeDesc;
    }

}
