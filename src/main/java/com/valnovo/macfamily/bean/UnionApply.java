/*
 * Mutable holder for one club application: two ids, a form number, the employee number and two
 * phone numbers. Setters store values unchecked, so validation has to happen before submission.
 */
package com.valnovo.macfamily.bean;

/**
 * An application to join a union club, posted to submitUnionApply.
 */
public class UnionApply {
    /**
     * Both ids are boxed Longs and stay null until set, so an application can be built without
     * them.
     */
    private Long unionInfoId;
    private Long unionEnterId;
    private String formNo;
    private String empNo;
    /**
     * mobilePhone and telephone are independent plain Strings; nothing here requires either one or
     * checks its format.
     */
    private String mobilePhone;
    private String telephone;

    public Long getUnionInfoId() {
        return unionInfoId;
    }

    public void setUnionInfoId(Long unionInfoId) {
        this.unionInfoId = unionInfoId;
    }

    public Long getUnionEnterId() {
        return unionEnterId;
    }

    public void setUnionEnterId(Long unionEnterId) {
        this.unionEnterId = unionEnterId;
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
