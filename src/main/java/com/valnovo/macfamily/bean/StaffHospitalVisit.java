/*
 * Holds one hospital-visit entry for a staff member: audit fields, visit details, the id of a
 * related SuccourApply and one nested HospitalVisitRecord. SuccourApply holds a StaffHospitalVisit
 * object, while this class holds only a SuccourApply id, so the link back is by id rather than by
 * reference. Getters and setters pass values straight through.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class StaffHospitalVisit {
    private Long staffHospitalVisitId;
    private String creater;
    private Date createDate;
    private String modifyUser;
    private Date modifyDate;
    private String ownerDept;
    /**
     * A String rather than a boolean, so any text is accepted here.
     */
    private String isEnable;
    
    private String hospital;
    private String visitReason;
    /**
     * A separate text field beside visitReason. The setters do not tie the two together, so
     * clearing one leaves the other unchanged.
     */
    private String visitReasonOther;
    /**
     * Date fields store the caller's object itself, so changing a Date after setting it, or one
     * returned by a getter, changes this bean too.
     */
    private Date inHospitalDate;
    private String inHospitalReason;
    private Long succourApplyId;
    /**
     * Held by reference, so getHospitalVisitRecord returns the same object that was set, or null
     * if none was set.
     */
    private HospitalVisitRecord hospitalVisitRecord;
    
    public Date getCreateDate() {
        return createDate;
    }
    public String getCreater() {
        return creater;
    }
    public String getHospital() {
        return hospital;
    }
    public HospitalVisitRecord getHospitalVisitRecord() {
        return hospitalVisitRecord;
    }
    public Date getInHospitalDate() {
        return inHospitalDate;
    }
    public String getInHospitalReason() {
        return inHospitalReason;
    }
    public String getIsEnable() {
        return isEnable;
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
    public Long getStaffHospitalVisitId() {
        return staffHospitalVisitId;
    }
    public Long getSuccourApplyId() {
        return succourApplyId;
    }
    public String getVisitReason() {
        return visitReason;
    }
    public String getVisitReasonOther() {
        return visitReasonOther;
    }
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
    public void setCreater(String creater) {
        this.creater = creater;
    }
    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
    public void setHospitalVisitRecord(HospitalVisitRecord hospitalVisitRecord) {
        this.hospitalVisitRecord = hospitalVisitRecord;
    }
    public void setInHospitalDate(Date inHospitalDate) {
        this.inHospitalDate = inHospitalDate;
    }
    public void setInHospitalReason(String inHospitalReason) {
        this.inHospitalReason = inHospitalReason;
    }
    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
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
    public void setStaffHospitalVisitId(Long staffHospitalVisitId) {
        this.staffHospitalVisitId = staffHospitalVisitId;
    }
    public void setSuccourApplyId(Long succourApplyId) {
        this.succourApplyId = succourApplyId;
    }
    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }
    public void setVisitReasonOther(String visitReasonOther) {
        this.visitReasonOther = visitReasonOther;
    }
    
    
}
