/*
 * Holds fifteen String fields, all starting with lav, with one getter and one setter per field and
 * no other logic. Every value, including lavDays, lavDayc, lavYear, lavBegtime and lavEndtime, is
 * kept as a String. No parsing, range check or formatting happens here, so callers must convert
 * and validate these values themselves.
 */
package com.valnovo.macfamily.bean;

public class ChuqinLavDetail extends BaseProperties {

    private String lavBegtime;
    private String lavCause;
    private String lavCmp;
    private String lavArcflag;
    private String lavEmp;
    private String lavCuser;
    /**
     * lavDays and lavDayc are two separate strings; nothing here keeps them consistent with each
     * other or with the begin and end values.
     */
    private String lavDays;
    private String lavDayc;
    private String lavHld;
    private String lavIsuse;
    private String lavTitle;
    private String lavNo;
    private String lavEndtime;
    private String lavYear;
    /**
     * Kept apart from lavHld; neither accessor fills one from the other.
     */
    private String lavHldDesc;

    /**
     * Getters and setters keep the lower-case lav prefix right after get or set, for example
     * getlavNo and setlavNo.
     */
    public String getlavArcflag() {
        return lavArcflag;
    }

    public String getlavBegtime() {
        return lavBegtime;
    }

    public String getlavCause() {
        return lavCause;
    }

    public String getlavCmp() {
        return lavCmp;
    }

    public String getlavCuser() {
        return lavCuser;
    }

    public String getlavDayc() {
        return lavDayc;
    }

    public String getlavDays() {
        return lavDays;
    }

    public String getlavEmp() {
        return lavEmp;
    }

    public String getlavEndtime() {
        return lavEndtime;
    }

    public String getlavHld() {
        return lavHld;
    }

    public String getlavHldDesc() {
        return lavHldDesc;
    }

    public String getlavIsuse() {
        return lavIsuse;
    }

    public String getlavNo() {
        return lavNo;
    }

    public String getlavTitle() {
        return lavTitle;
    }

    public String getlavYear() {
        return lavYear;
    }

    /**
     * Writes lavCuser, the value getlavCuser returns; this method is named set alone, and no other
     * method writes that field.
     */
    public void set(String lavCuser) {
        this.lavCuser = lavCuser;
    }

    public void setlavArcflag(String lavArcflag) {
        this.lavArcflag = lavArcflag;
    }

    public void setlavBegtime(String lavBegtime) {
        this.lavBegtime = lavBegtime;
    }

    public void setlavCause(String lavCause) {
        this.lavCause = lavCause;
    }

    public void setlavCmp(String lavCmp) {
        this.lavCmp = lavCmp;
    }

    public void setlavDayc(String lavDayc) {
        this.lavDayc = lavDayc;
    }

    public void setlavDays(String lavDays) {
        this.lavDays = lavDays;
    }

    public void setlavEmp(String lavEmp) {
        this.lavEmp = lavEmp;
    }

    public void setlavEndtime(String lavEndtime) {
        this.lavEndtime = lavEndtime;
    }

    public void setlavHld(String lavHld) {
        this.lavHld = lavHld;
    }

    public void setlavHldDesc(String lavHldDesc) {
        this.lavHldDesc = lavHldDesc;
    }

    public void setlavIsuse(String lavIsuse) {
        this.lavIsuse = lavIsuse;
    }

    public void setlavNo(String lavNo) {
        this.lavNo = lavNo;
    }

    public void setlavTitle(String lavTitle) {
        this.lavTitle = lavTitle;
    }

    public void setlavYear(String lavYear) {
        this.lavYear = lavYear;
    }
}
