/*
 * Holds partner requirements as strings, each with a getter and setter. The coded fields carry a
 * matching Desc field with the text to show, while incomeRange, homeProvince and homeCity have
 * none. Every field is a String, so the whole object serializes without further work.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;

/**
 * A dating member's partner requirements; the ranges are "from-to" strings and the multiple choices "-"-joined ids, each with the text the server describes it by.
 */
public class DatingMateReq implements Serializable {

    /**
     * A "from-to" string such as "20-30", whose bounds are the text before and after the dash,
     * here 20 and 30.
     */
    private String ageRange;
    private String heightRange;
    /**
     * Pairs with eduRangeDesc; set both together so the stored value and the shown text agree.
     */
    private String eduRange;
    private String eduRangeDesc;
    private String incomeRange;
    /**
     * Province and city are separate strings with no Desc field.
     */
    private String homeProvince;
    private String homeCity;
    /**
     * From here on each coded field has its Desc twin right after it; setting one without the
     * other leaves the two out of step.
     */
    private String maritalStatus;
    private String maritalStatusDesc;
    private String childInfo;
    private String childInfoDesc;
    private String houseInfo;
    private String houseInfoDesc;
    private String carInfo;
    private String carInfoDesc;

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getHeightRange() {
        return heightRange;
    }

    public void setHeightRange(String heightRange) {
        this.heightRange = heightRange;
    }

    public String getEduRange() {
        return eduRange;
    }

    public void setEduRange(String eduRange) {
        this.eduRange = eduRange;
    }

    public String getEduRangeDesc() {
        return eduRangeDesc;
    }

    public void setEduRangeDesc(String eduRangeDesc) {
        this.eduRangeDesc = eduRangeDesc;
    }

    public String getIncomeRange() {
        return incomeRange;
    }

    public void setIncomeRange(String incomeRange) {
        this.incomeRange = incomeRange;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaritalStatusDesc() {
        return maritalStatusDesc;
    }

    public void setMaritalStatusDesc(String maritalStatusDesc) {
        this.maritalStatusDesc = maritalStatusDesc;
    }

    public String getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(String childInfo) {
        this.childInfo = childInfo;
    }

    public String getChildInfoDesc() {
        return childInfoDesc;
    }

    public void setChildInfoDesc(String childInfoDesc) {
        this.childInfoDesc = childInfoDesc;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getHouseInfoDesc() {
        return houseInfoDesc;
    }

    public void setHouseInfoDesc(String houseInfoDesc) {
        this.houseInfoDesc = houseInfoDesc;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getCarInfoDesc() {
        return carInfoDesc;
    }

    public void setCarInfoDesc(String carInfoDesc) {
        this.carInfoDesc = carInfoDesc;
    }
}
