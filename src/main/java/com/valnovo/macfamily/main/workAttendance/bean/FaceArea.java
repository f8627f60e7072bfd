/*
 * Holds an id, area number, description, factory area number, and longitude and latitude, with one
 * getter and one setter per field. It extends BaseProperties.
 */
package com.valnovo.macfamily.main.workAttendance.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class FaceArea extends BaseProperties {
    /**
     * Long rather than long, so an unset id stays null.
     */
    private Long empFaceAreaId;
    private String areaNo;
    private String areaDesc;
    private String factoryAreaNo;
    /**
     * Boxed Double, so longitude and latitude can be null when no coordinates are set, and the
     * getters then return null.
     */
    private Double longitude;
    private Double latitude;

    public String getAreaDesc() {
        return areaDesc;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public Long getEmpFaceAreaId() {
        return empFaceAreaId;
    }

    public String getFactoryAreaNo() {
        return factoryAreaNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setAreaDesc(String areaDesc) {
        this.areaDesc = areaDesc;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setEmpFaceAreaId(Long empFaceAreaId) {
        this.empFaceAreaId = empFaceAreaId;
    }

    public void setFactoryAreaNo(String factoryAreaNo) {
        this.factoryAreaNo = factoryAreaNo;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
