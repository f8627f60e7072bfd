/*
 * Holds eleven mutable report properties on top of BaseProperties: ten text fields and the single
 * Date inureDate. Each accessor reads or writes one field with no checks, so every value starts as
 * null and is returned exactly as it was set.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class DisReportPub extends BaseProperties {


    private String reportNo;
    private String empNo;
    private String reportType;
    /**
     * The getter hands back the stored Date itself, so mutating the returned object also alters
     * this record.
     */
    private Date inureDate;
    private String proCutline;
    /**
     * dealResult and dealResultDesc are independent fields, and neither setter touches the other
     * one.
     */
    private String dealResult;
    private String punishOrdain;
    private String remark;
    /**
     * The field and its accessors are spelled statu, so bean introspection exposes a property
     * named statu, not state as in DisReportDetail.
     */
    private String statu;
    private String dealResultDesc;
    private String termResume;

    public String getDealResult() {
        return dealResult;
    }

    public String getDealResultDesc() {
        return dealResultDesc;
    }

    /**
     * termResume's accessors sit among the others but work the same way, as a direct read and a
     * direct write with no link to dealResult or the other text fields.
     */
    public String getTermResume() {
        return termResume;
    }

    public void setTermResume(String termResume) {
        this.termResume = termResume;
    }

    public String getEmpNo() {
        return empNo;
    }

    public Date getInureDate() {
        return inureDate;
    }

    public String getProCutline() {
        return proCutline;
    }

    public String getPunishOrdain() {
        return punishOrdain;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getReportType() {
        return reportType;
    }

    public String getStatu() {
        return statu;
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

    public void setInureDate(Date inureDate) {
        this.inureDate = inureDate;
    }

    public void setProCutline(String proCutline) {
        this.proCutline = proCutline;
    }

    public void setPunishOrdain(String punishOrdain) {
        this.punishOrdain = punishOrdain;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

}
