/*
 * Holds one per-employee record of a personal-information change application: the employee's
 * number, name, phone and WeChat number, an attachment group number, a status, and a list of
 * PersonChangeField entries with each field's old and new value. It also repeats the header data
 * held by PersonalInfoApplyH (form number, applicant, department, type, date, reject reason, valid
 * date) along with that header's id. Nothing here keeps those copied header fields in step with a
 * PersonalInfoApplyH object; each is set on its own through its setter.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class PersonalInfoApplyB extends BaseProperties {
    private Long personalInfoApplyBId;
    /**
     * Same kind of id as PersonalInfoApplyH.personalInfoApplyHId, letting this record be matched
     * to its header object.
     */
    private Long personalInfoApplyHId;
    private String personalInfoFormNo;
    private String empNo;
    private String empName;
    /**
     * Stored exactly as given; there is no format check on either contact field.
     */
    private String mobilePhone;
    private String weChatNo;
    private String affixGroupNo;
    private String personalInfoApplStatus;
    private String createrName;
    private String applyEmpNo;
    private String applyEmpName;
    private String applyDeptNo;
    private String applyType;
    /**
     * applyDate and validDate are kept by reference, and nothing checks their order.
     */
    private Date applyDate;
    private String rejectReason;
    private Date validDate;
    /**
     * Left null until setChangeFields is called; the getter returns the caller's own list, not a
     * copy.
     */
    private List<PersonChangeField> changeFields;

    /**
     * Starts false. The accessors are isChecked() and setChecked(), so JavaBeans-style tools see a
     * property called "checked" although the field itself is named isChecked.
     */
    private boolean isChecked;

    public String getAffixGroupNo() {
        return affixGroupNo;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public String getApplyDeptNo() {
        return applyDeptNo;
    }

    public String getApplyEmpName() {
        return applyEmpName;
    }

    public String getApplyEmpNo() {
        return applyEmpNo;
    }

    public String getApplyType() {
        return applyType;
    }

    public List<PersonChangeField> getChangeFields() {
        return changeFields;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPersonalInfoApplStatus() {
        return personalInfoApplStatus;
    }

    public Long getPersonalInfoApplyBId() {
        return personalInfoApplyBId;
    }

    public Long getPersonalInfoApplyHId() {
        return personalInfoApplyHId;
    }

    public String getPersonalInfoFormNo() {
        return personalInfoFormNo;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public Date getValidDate() {
        return validDate;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAffixGroupNo(String affixGroupNo) {
        this.affixGroupNo = affixGroupNo;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyDeptNo(String applyDeptNo) {
        this.applyDeptNo = applyDeptNo;
    }

    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }

    public void setApplyEmpNo(String applyEmpNo) {
        this.applyEmpNo = applyEmpNo;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setChangeFields(List<PersonChangeField> changeFields) {
        this.changeFields = changeFields;
    }

    /**
     * The parameter is named checked, so the assignment reaches the field without a this. prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPersonalInfoApplStatus(String personalInfoApplStatus) {
        this.personalInfoApplStatus = personalInfoApplStatus;
    }

    public void setPersonalInfoApplyBId(Long personalInfoApplyBId) {
        this.personalInfoApplyBId = personalInfoApplyBId;
    }

    public void setPersonalInfoApplyHId(Long personalInfoApplyHId) {
        this.personalInfoApplyHId = personalInfoApplyHId;
    }

    public void setPersonalInfoFormNo(String personalInfoFormNo) {
        this.personalInfoFormNo = personalInfoFormNo;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }
}
