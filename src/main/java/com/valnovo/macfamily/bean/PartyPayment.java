/*
 * Plain record of one payment entry: ids, employee number, year and season numbers, an amount and
 * two dates, reached only through getters and setters. Unlike most beans in this package it does
 * not extend BaseProperties.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class PartyPayment {

    private Long partyPaymentId;
    private String empNo;
    private Date createDate;
    private Long paySeason;
    private Long payYear;
    /**
     * Boxed Long, so it holds whole numbers only and may be null.
     */
    private Long money;
    private Date duesDate;

    /**
     * Leaves every field null; values come only from the setters.
     */
    public PartyPayment() {
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getDuesDate() {
        return duesDate;
    }

    public String getEmpNo() {
        return empNo;
    }

    public Long getMoney() {
        return money;
    }

    public Long getPartyPaymentId() {
        return partyPaymentId;
    }

    public Long getPaySeason() {
        return paySeason;
    }

    public Long getPayYear() {
        return payYear;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDuesDate(Date duesDate) {
        this.duesDate = duesDate;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public void setPartyPaymentId(Long partyPaymentId) {
        this.partyPaymentId = partyPaymentId;
    }

    public void setPaySeason(Long paySeason) {
        this.paySeason = paySeason;
    }

    public void setPayYear(Long payYear) {
        this.payYear = payYear;
    }
}
