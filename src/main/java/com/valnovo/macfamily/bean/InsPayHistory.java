/*
 * Plain data holder for one entry of an insurance payment history: a year, several float values,
 * an employee number and a sort code. Insurance keeps a list of these in payHistory.
 */
package com.valnovo.macfamily.bean;

public class InsPayHistory extends BaseProperties {
    /**
     * Primitive fields default to 0 rather than null, so a value absent from the source cannot be
     * told apart from a real zero.
     */
    private int basYear;
    private float basmon;
    private float codeal;
    private String empNo;
    private float inddeal;
    private String inssort;
    private float yearBalance;

    public InsPayHistory() {
    }

    public int getBasYear() {
        return basYear;
    }

    public void setBasYear(int basYear) {
        this.basYear = basYear;
    }

    public float getBasmon() {
        return basmon;
    }

    public void setBasmon(float basmon) {
        this.basmon = basmon;
    }

    public float getCodeal() {
        return codeal;
    }

    public void setCodeal(float codeal) {
        this.codeal = codeal;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public float getInddeal() {
        return inddeal;
    }

    public void setInddeal(float inddeal) {
        this.inddeal = inddeal;
    }

    public String getInssort() {
        return inssort;
    }

    public void setInssort(String inssort) {
        this.inssort = inssort;
    }

    public float getYearBalance() {
        return yearBalance;
    }

    public void setYearBalance(float yearBalance) {
        this.yearBalance = yearBalance;
    }
}
