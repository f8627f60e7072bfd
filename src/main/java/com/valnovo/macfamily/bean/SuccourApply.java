/*
 * Holds one application record as mutable properties: type, reason, state, applicant and employee
 * data, cost and amount fields, audit fields, and an optional nested StaffHospitalVisit. Every
 * method is a plain getter or setter, so no field is derived from another. For example, state and
 * stateDesc are set independently. The visitReason here and the visitReason in StaffHospitalVisit
 * are separate fields that are never kept in step.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class SuccourApply {
    private Long succourApplyId;
    private String succourType;
    private String succourReason;
    private String visitReason;
    /**
     * state and stateDesc are separate Strings. Setting state does not update stateDesc, so the
     * two can disagree unless both are set.
     */
    private String state;
    private Date applyDate;
    private String isEnable;
    private Date createDate;
    private String creater;
    private Date modifyDate;
    private String modifyUser;
    private String ownerDept;
    private String empNo;
    private String empName;
    private String applyEmpName;
    private String applyNo;
    private String costNo;
    /**
     * The amount is kept as a String, so no numeric format is enforced here, and arithmetic needs
     * parsing first.
     */
    private String checkMoney;
    private String rejectReason;
    private String formNo;
    /**
     * age and seniority are boxed types (Long and Float), so either may be null. Unboxing a null
     * into a long or float throws NullPointerException. A Float holds seniority to about seven
     * significant digits.
     */
    private Long age;
    private Float seniority;
    private String mobilePhone;
    private String stateDesc;
    /**
     * Free text with no fixed range; nothing in this class computes it from state.
     */
    private String progress;
    
    /**
     * The nested visit is held by reference and is null until set. setStaffHospitalVisit does not
     * fill the visit's own succourApplyId, so the two ends of the link are set separately.
     */
    private StaffHospitalVisit staffHospitalVisit;
    public Long getAge() {
        return age;
    }
    public Date getApplyDate() {
        return applyDate;
    }
    public String getApplyEmpName() {
        return applyEmpName;
    }
    public String getApplyNo() {
        return applyNo;
    }
    public String getCheckMoney() {
        return checkMoney;
    }
    public String getCostNo() {
        return costNo;
    }
    public Date getCreateDate() {
        return createDate;
    }
    public String getCreater() {
        return creater;
    }
    public String getEmpName() {
        return empName;
    }
    public String getEmpNo() {
        return empNo;
    }
    public String getFormNo() {
        return formNo;
    }
    public String getIsEnable() {
        return isEnable;
    }
    public String getMobilePhone() {
        return mobilePhone;
    }
    public Date getModifyDate() {
        return modifyDate;
    }
    public String getModifyUser() {
        return modifyUser;
    }
    public String getOwnerDept() {
        return ownerDept;
    }
    public String getProgress() {
        return progress;
    }
    public String getRejectReason() {
        return rejectReason;
    }
    public Float getSeniority() {
        return seniority;
    }
    public StaffHospitalVisit getStaffHospitalVisit() {
        return staffHospitalVisit;
    }
    public String getState() {
        return state;
    }
    public String getStateDesc() {
        return stateDesc;
    }
    public Long getSuccourApplyId() {
        return succourApplyId;
    }
    public String getSuccourReason() {
        return succourReason;
    }
    public String getSuccourType() {
        return succourType;
    }
    public String getVisitReason() {
        return visitReason;
    }
    public void setAge(Long age) {
        this.age = age;
    }
    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }
    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }
    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }
    public void setCheckMoney(String checkMoney) {
        this.checkMoney = checkMoney;
    }
    public void setCostNo(String costNo) {
        this.costNo = costNo;
    }
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public void setCreater(String creater) {
        this.creater = creater;
    }
    public void setEmpName(String empName) {
        this.empName = empName;
    }
    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }
    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }
    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }
    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }
    public void setOwnerDept(String ownerDept) {
        this.ownerDept = ownerDept;
    }
    public void setProgress(String progress) {
        this.progress = progress;
    }
    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
    public void setSeniority(Float seniority) {
        this.seniority = seniority;
    }
    public void setStaffHospitalVisit(StaffHospitalVisit staffHospitalVisit) {
        this.staffHospitalVisit = staffHospitalVisit;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
    public void setSuccourApplyId(Long succourApplyId) {
        this.succourApplyId = succourApplyId;
    }
    public void setSuccourReason(String succourReason) {
        this.succourReason = succourReason;
    }
    public void setSuccourType(String succourType) {
        this.succourType = succourType;
    }
    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }
    
    
}
