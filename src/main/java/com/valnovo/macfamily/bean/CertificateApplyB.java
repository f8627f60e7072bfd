/*
 * Stores the data of one certificate application line as plain fields, each with a getter and
 * setter. Its only logic is equals, which treats two lines as the same request when their
 * certificate type description, reason, income interval, receiver type and stamp type agree. For
 * the two child certificate reasons it also compares the marriage and partner fields, and for one
 * of them the child fields too. Ids, employee and organisation fields, contact data, applyDate,
 * validDate, affixNo, rejectReason and the workflow status never take part in that comparison.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class CertificateApplyB extends BaseProperties {
    /**
     * Row id of this line; equals never reads it, so two lines with different ids can still
     * compare equal.
     */
    private Long certificateApplyBId;
    /**
     * Second Long id, also ignored by equals, so lines carrying different values here can still
     * compare equal.
     */
    private Long certificateApplyHId;
    private String applyEmpNo;//员工
    private String applyEmpName;//员工
    private String empNo;//申请人
    private String empName;//申请人
    private String corpNo;//员工申请机构
    private String corporation;//员工申请机构
    /**
     * equals never compares this code; it compares certificateTypeDesc instead. Two lines with the
     * same description but different codes are therefore equal.
     */
    private String certificateType;//证件类型
    private String certificateTypeDesc;//证件类型描述
    /**
     * equals uses this value twice: once against two fixed literals, to decide whether partner and
     * child fields are compared, and once as a plain value against the other line's reason.
     */
    private String certificateReason;//证件用途
    private String certificateReasonDesc;//证件描述
    private String certificateFormNo;//证件申请单编号
    private String receiverType;//领回方式
    private String receiverTypeDesc;//代领公式描述
    private String subReceiver;//代领人工号
    private String subReceiverName;//代领人姓名
    /**
     * equals compares this field, receiverType and stampType only when both objects hold a value.
     * A null on either side counts as a match.
     */
    private String incomeInterval;//受理证件所需个人所得范围
    private String incomeIntervalDesc;//受理证件所需个人所得范围描述
    private Date applyDate;//申请时间
    private Date validDate;//任职有效期
    private String weChatNo;//微信号
    private String mobilePhone;//手机号码
    private String applyDeptNo;//申请部门
    private Date registDate;//登记日期
    private String marryCondition;//婚姻情况
    private String partnerName;//配害姓名
    private String partnerSex;//配偶性别
    private String partnerIdNumber;//配偶身份证号
    private String partnerDepartment;//配偶工作单位
    private String stampType;//结婚证印戳位置
    private String stampTypeDesc;//结婚证印戳位置
    private String childName;//孩子姓名
    private Date childBirthday;//孩子出生日期
    private String childSex;//孩子性别
    private String childIdNumber;//孩子身份证号
    private String childBirthNo;//孩子出生证号
    private String certificateApplyStatus;//申请工作流状态
    /**
     * Primitive, so it is false on a new object rather than null; its accessors are isCheck and
     * setCheck, and equals ignores it.
     */
    private boolean isCheck;//是否勾选
    private String affixNo;//证件附件表头id
    private String rejectReason;//否决原因

    /**
     * Returns false for anything that is not a CertificateApplyB, including null. It then runs a
     * chain of checks: each mismatch returns false at once, and reaching the end returns true.
     * Most checks apply only when values are present, so a field left null counts as matching.
     * Example: two lines with the same type description and reason, one with receiverType null and
     * one with "1", are equal, because receiverType is compared only when both are set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CertificateApplyB) {
            CertificateApplyB certificateApplyB = (CertificateApplyB) obj;
            // If either type description is null, this whole block is skipped, child details
            // included. If both are set and differ, the else branch returns false.
            if (this.getCertificateTypeDesc() != null && certificateApplyB.getCertificateTypeDesc() != null) {
                if (this.getCertificateTypeDesc().equals(certificateApplyB.getCertificateTypeDesc())) {
                    // Only this object's reason is tested against the two literals; the single |
                    // evaluates both equals calls, and a match on either enters the partner
                    // checks.
                    if ("辦理一孩證件使用".equals(this.getCertificateReason()) | "辦理二孩證件使用".equals(this.getCertificateReason())) {
                        // Each check here runs only when this object's value is non-null, while
                        // the other object's value may be null. Swapping the two objects can
                        // therefore change the result. With the same type description and a child
                        // reason on both sides, this.partnerName null against "X" passes.
                        // Reversed, !"X".equals(null) is true, so it returns false.
                        if (this.getMarryCondition() != null && !this.getMarryCondition().equals(certificateApplyB.getMarryCondition())) {
                            return false;
                        }
                        // Date.equals compares exact millisecond values, so the same day stored
                        // with different times of day does not match.
                        if (this.getRegistDate() != null && !this.getRegistDate().equals(certificateApplyB.getRegistDate())) {
                            return false;
                        }
                        if (this.getPartnerName() != null && !this.getPartnerName().equals(certificateApplyB.getPartnerName())) {
                            return false;
                        }
                        if (this.getPartnerSex() != null && !this.getPartnerSex().equals(certificateApplyB.getPartnerSex())) {
                            return false;
                        }
                        if (this.getPartnerIdNumber() != null && !this.getPartnerIdNumber().equals(certificateApplyB.getPartnerIdNumber())) {
                            return false;
                        }
                        if (this.getPartnerDepartment() != null && !this.getPartnerDepartment().equals(certificateApplyB.getPartnerDepartment())) {
                            return false;
                        }
                        // Only this literal adds the child fields; the other child reason stops
                        // after the partner checks.
                        if ("辦理二孩證件使用".equals(this.getCertificateReason())) {
                            if (this.getChildName() != null && !this.getChildName().equals(certificateApplyB.getChildName())) {
                                return false;
                            }
                            if (this.getChildBirthday() != null && !this.getChildBirthday().equals(certificateApplyB.getChildBirthday())) {
                                return false;
                            }
                            if (this.getChildSex() != null && !this.getChildSex().equals(certificateApplyB.getChildSex())) {
                                return false;
                            }
                            if (this.getChildIdNumber() != null && !this.getChildIdNumber().equals(certificateApplyB.getChildIdNumber())) {
                                return false;
                            }
                            if (this.getChildBirthNo() != null && !this.getChildBirthNo().equals(certificateApplyB.getChildBirthNo())) {
                                return false;
                            }
                        }
                    }
                } else {
                    // Both type descriptions are set but differ.
                    return false;
                }
            }
            // These last four checks need both sides non-null, so they give the same answer
            // whichever object calls equals. They run after the child block, whether or not that
            // block was entered.
            if (this.getCertificateReason() != null && certificateApplyB.getCertificateReason() != null) {
                if (!this.getCertificateReason().equals(certificateApplyB.getCertificateReason())) {
                    return false;
                }
            }
            if (this.getIncomeInterval() != null && certificateApplyB.getIncomeInterval() != null) {
                if (!this.getIncomeInterval().equals(certificateApplyB.getIncomeInterval())) {
                    return false;
                }
            }
            if (this.getReceiverType() != null && certificateApplyB.getReceiverType() != null) {
                if (!this.getReceiverType().equals(certificateApplyB.getReceiverType())) {
                    return false;
                }
            }
            // The stamp code is compared here; stampTypeDesc is never compared.
            if (this.getStampType() != null && certificateApplyB.getStampType() != null) {
                if (!this.getStampType().equals(certificateApplyB.getStampType())) {
                    return false;
                }
            }
        } else {
            // The argument is null or not a CertificateApplyB.
            return false;
        }

        // Reached when no check found a mismatch, which includes two objects whose compared fields
        // are all null.
        return true;
    }

    public Long getCertificateApplyHId() {
        return certificateApplyHId;
    }

    public void setCertificateApplyHId(Long certificateApplyHId) {
        this.certificateApplyHId = certificateApplyHId;
    }

    public Long getCertificateApplyBId() {
        return certificateApplyBId;
    }

    public void setCertificateApplyBId(Long certificateApplyBId) {
        this.certificateApplyBId = certificateApplyBId;
    }

    public String getCertificateFormNo() {
        return certificateFormNo;
    }

    public void setCertificateFormNo(String certificateFormNo) {
        this.certificateFormNo = certificateFormNo;
    }

    public String getApplyEmpNo() {
        return applyEmpNo;
    }

    public void setApplyEmpNo(String applyEmpNo) {
        this.applyEmpNo = applyEmpNo;
    }

    public String getApplyEmpName() {
        return applyEmpName;
    }

    public void setApplyEmpName(String applyEmpName) {
        this.applyEmpName = applyEmpName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCorpNo() {
        return corpNo;
    }

    public void setCorpNo(String corpNo) {
        this.corpNo = corpNo;
    }

    public String getCorporation() {
        return corporation;
    }

    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * equals reads fields through these getters rather than directly, so a subclass overriding a
     * getter changes what equals compares.
     */
    public String getCertificateTypeDesc() {
        return certificateTypeDesc;
    }

    public void setCertificateTypeDesc(String certificateTypeDesc) {
        this.certificateTypeDesc = certificateTypeDesc;
    }

    public String getCertificateReason() {
        return certificateReason;
    }

    public void setCertificateReason(String certificateReason) {
        this.certificateReason = certificateReason;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public String getSubReceiver() {
        return subReceiver;
    }

    public void setSubReceiver(String subReceiver) {
        this.subReceiver = subReceiver;
    }

    public String getSubReceiverName() {
        return subReceiverName;
    }

    public void setSubReceiverName(String subReceiverName) {
        this.subReceiverName = subReceiverName;
    }

    public String getIncomeInterval() {
        return incomeInterval;
    }

    public void setIncomeInterval(String incomeInterval) {
        this.incomeInterval = incomeInterval;
    }

    public Date getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCertificateApplyStatus() {
        return certificateApplyStatus;
    }

    public void setCertificateApplyStatus(String certificateApplyStatus) {
        this.certificateApplyStatus = certificateApplyStatus;
    }

    public String getReceiverTypeDesc() {
        return receiverTypeDesc;
    }

    public void setReceiverTypeDesc(String receiverTypeDesc) {
        this.receiverTypeDesc = receiverTypeDesc;
    }

    public String getIncomeIntervalDesc() {
        return incomeIntervalDesc;
    }

    public void setIncomeIntervalDesc(String incomeIntervalDesc) {
        this.incomeIntervalDesc = incomeIntervalDesc;
    }

    public String getCertificateReasonDesc() {
        return certificateReasonDesc;
    }

    public void setCertificateReasonDesc(String certificateReasonDesc) {
        this.certificateReasonDesc = certificateReasonDesc;
    }

    /**
     * Returns the primitive flag, so unlike the other getters it can never return null.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getApplyDeptNo() {
        return applyDeptNo;
    }

    public void setApplyDeptNo(String applyDeptNo) {
        this.applyDeptNo = applyDeptNo;
    }

    /**
     * Returns the stored Date object itself, and the setter stores the caller's object. Changing
     * that Date afterwards changes this bean and what equals sees for registDate.
     */
    public Date getRegistDate() {
        return registDate;
    }

    public void setRegistDate(Date registDate) {
        this.registDate = registDate;
    }

    public String getMarryCondition() {
        return marryCondition;
    }

    public void setMarryCondition(String marryCondition) {
        this.marryCondition = marryCondition;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerSex() {
        return partnerSex;
    }

    public void setPartnerSex(String partnerSex) {
        this.partnerSex = partnerSex;
    }

    public String getPartnerIdNumber() {
        return partnerIdNumber;
    }

    public void setPartnerIdNumber(String partnerIdNumber) {
        this.partnerIdNumber = partnerIdNumber;
    }

    public String getPartnerDepartment() {
        return partnerDepartment;
    }

    public void setPartnerDepartment(String partnerDepartment) {
        this.partnerDepartment = partnerDepartment;
    }

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }

    public String getStampTypeDesc() {
        return stampTypeDesc;
    }

    public void setStampTypeDesc(String stampTypeDesc) {
        this.stampTypeDesc = stampTypeDesc;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Date getChildBirthday() {
        return childBirthday;
    }

    public void setChildBirthday(Date childBirthday) {
        this.childBirthday = childBirthday;
    }

    public String getChildSex() {
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public String getChildIdNumber() {
        return childIdNumber;
    }

    public void setChildIdNumber(String childIdNumber) {
        this.childIdNumber = childIdNumber;
    }

    public String getChildBirthNo() {
        return childBirthNo;
    }

    public void setChildBirthNo(String childBirthNo) {
        this.childBirthNo = childBirthNo;
    }

    public String getAffixNo() {
        return affixNo;
    }

    public void setAffixNo(String affixNo) {
        this.affixNo = affixNo;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
