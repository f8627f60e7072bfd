/*
 * Plain mutable holder for one clinic record. Each setter stores its argument unchanged and each
 * getter returns it, with no checks between them.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * The clinic record a sick leave refers to: its form number, the diagnosis, the visit date, how
 * the case was dealt with, the rest the doctor advised and the advice.
 */
public class EmpMedicalRecord {

    private String formNo;
    private String diagnoseDetail;
    /**
     * java.util.Date is mutable and is stored by reference, so changing the Date passed to
     * setMedicalDate later also changes this record.
     */
    private Date medicalDate;
    private String dealTypeDesc;
    /**
     * Primitive double, so a record whose rest was never set reads 0.0, not null; fractional
     * values such as 0.5 days fit.
     */
    private double restDays;
    private String suggest;

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getDiagnoseDetail() {
        return diagnoseDetail;
    }

    public void setDiagnoseDetail(String diagnoseDetail) {
        this.diagnoseDetail = diagnoseDetail;
    }

    public Date getMedicalDate() {
        return medicalDate;
    }

    public void setMedicalDate(Date medicalDate) {
        this.medicalDate = medicalDate;
    }

    public String getDealTypeDesc() {
        return dealTypeDesc;
    }

    public void setDealTypeDesc(String dealTypeDesc) {
        this.dealTypeDesc = dealTypeDesc;
    }

    public double getRestDays() {
        return restDays;
    }

    public void setRestDays(double restDays) {
        this.restDays = restDays;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
