/*
 * Records an employee number, a date and a count, with plain getters and setters.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class PraiseInfo extends BaseProperties {
    private String empNo;
    private Date praiseDate;

    public String getEmpNo() {
        return empNo;
    }

    public Date getPraiseDate() {
        return praiseDate;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * Primitive int declared after its getter; it reads 0 until setPraiseNum is called.
     */
    private int praiseNum;

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setPraiseDate(Date praiseDate) {
        this.praiseDate = praiseDate;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
