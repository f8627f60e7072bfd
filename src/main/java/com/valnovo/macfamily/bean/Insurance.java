/*
 * Plain data holder for one person's insurance record: ids and names, several dates, state and
 * flag strings, boxed numeric values and an optional list of InsPayHistory entries. It only stores
 * and returns values; no method here computes or checks anything.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class Insurance extends BaseProperties {
    /**
     * Numeric fields are boxed, so each can be null when unset; unboxing a null getter result into
     * a primitive throws NullPointerException.
     */
    private Long insuId;
    private String empName;
    private String empNo;
    private String inssort;
    /**
     * Date is mutable and the getters return the stored object itself, so changing a returned Date
     * also changes this record.
     */
    private Date joinsDat;
    private Date memoDat;
    private String insState;
    private Date loanDat;
    private String daoMonth;
    /**
     * Unlike basYear in InsPayHistory, year is an Integer and may be null.
     */
    private Integer year;
    private Integer monthNums;
    private Float basmon;
    private Float codeal;
    private Float inddeal;
    private Float balance;
    private String isMemo;
    private String abnorPhen;
//    社保是否缴纳正常
    private String ynAbnor;
    private String insNo;
    private Float insbaseMin;
    private String ceSort;

    /**
     * Null until setPayHistory is called; the list is kept by reference, so later changes to it by
     * the caller are seen here.
     */
    private List<InsPayHistory> payHistory;

    /**
     * Leaves every field null until setters fill it.
     */
    public Insurance() {
    }

    /**
     * Sets only ceSort; every other field stays null.
     */
    public Insurance(String ceSort){
        this.ceSort = ceSort;
    }

    public String getAbnorPhen() {
        return abnorPhen;
    }

    public void setAbnorPhen(String abnorPhen) {
        this.abnorPhen = abnorPhen;
    }

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public Float getBasmon() {
        return basmon;
    }

    public void setBasmon(Float basmon) {
        this.basmon = basmon;
    }

    public String getCeSort() {
        return ceSort;
    }

    public void setCeSort(String ceSort) {
        this.ceSort = ceSort;
    }

    public Float getCodeal() {
        return codeal;
    }

    public void setCodeal(Float codeal) {
        this.codeal = codeal;
    }

    public String getDaoMonth() {
        return daoMonth;
    }

    public void setDaoMonth(String daoMonth) {
        this.daoMonth = daoMonth;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public Float getInddeal() {
        return inddeal;
    }

    public void setInddeal(Float inddeal) {
        this.inddeal = inddeal;
    }

    public String getInsNo() {
        return insNo;
    }

    public void setInsNo(String insNo) {
        this.insNo = insNo;
    }

    public String getInsState() {
        return insState;
    }

    public void setInsState(String insState) {
        this.insState = insState;
    }

    public Float getInsbaseMin() {
        return insbaseMin;
    }

    public void setInsbaseMin(Float insbaseMin) {
        this.insbaseMin = insbaseMin;
    }

    public String getInssort() {
        return inssort;
    }

    public void setInssort(String inssort) {
        this.inssort = inssort;
    }

    public Long getInsuId() {
        return insuId;
    }

    public void setInsuId(Long insuId) {
        this.insuId = insuId;
    }

    public String getIsMemo() {
        return isMemo;
    }

    public void setIsMemo(String isMemo) {
        this.isMemo = isMemo;
    }

    public Date getJoinsDat() {
        return joinsDat;
    }

    public void setJoinsDat(Date joinsDat) {
        this.joinsDat = joinsDat;
    }

    public Date getLoanDat() {
        return loanDat;
    }

    public void setLoanDat(Date loanDat) {
        this.loanDat = loanDat;
    }

    public Date getMemoDat() {
        return memoDat;
    }

    public void setMemoDat(Date memoDat) {
        this.memoDat = memoDat;
    }

    public Integer getMonthNums() {
        return monthNums;
    }

    public void setMonthNums(Integer monthNums) {
        this.monthNums = monthNums;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that edit it change this record.
     */
    public List<InsPayHistory> getPayHistory() {
        return payHistory;
    }

    public void setPayHistory(List<InsPayHistory> payHistory) {
        this.payHistory = payHistory;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getYnAbnor() {
        return ynAbnor;
    }

    public void setYnAbnor(String ynAbnor) {
        this.ynAbnor = ynAbnor;
    }
}
