/*
 * Carries one leave application line: applicant and agent, department, leave type and subtype,
 * start and end times, days and hours, status, reject reason, and form and medical references. It
 * holds leaveApplyHId, which matches the id on LeaveApplyH, and a list of LeaveApplyBB entries, so
 * a header can hold several of these lines and each line several LeaveApplyBB entries. Most times
 * here are kept as text while LeaveApplyBB stores Date values, so moving data between them means
 * formatting or parsing. Accessors are plain except for the two isCheck pairs, setLeaveChangeApply
 * and identity-based equals.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class LeaveApplyB {
	/**
	 * Its value, 1, is what the static getSerialVersionUID returns.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * actualDay and conDay are day counts held as strings, while applyDays and serialDays below
	 * are floats, so numeric use of these two needs parsing and a null or blank check.
	 */
	private String actualDay;
    private String affixGroupNo;
    private String agentEmpName;
    private String agentEmpNo;
    /**
     * applyDate is a Date stored by reference, while createDate below is a String, so the two need
     * conversion before they can be compared.
     */
    private Date applyDate;
    /**
     * applyDays is a primitive float that defaults to 0, so a line whose days were never set
     * cannot be told apart from one explicitly set to zero.
     */
    private float applyDays;
    private String applyDeptNo;
    private String applyEmpName;
    private String applyEmpNo;
    private String applyType;
    private String applyTypeValueDesc;
    private String conDay;
    private String createDate;
    private String empDeptCode;
    private String empDeptId;
    private String empDeptName;
    private String empName;
    private String empNo;
    private String formCode;
    private String formStatus;
    private String workDateFrom;
    private String workDateTo;
    /**
     * id is a String identifier, separate from the Long leaveApplyBId and leaveApplyHId. Each is
     * set on its own and none is derived from another.
     */
    private String id;
    /**
     * isCheck is reached through two accessor pairs: getIsCheck with setIsCheck, and isCheck with
     * setCheck. Both setters write this one field, so both getters always agree, and binding by
     * either property name, check or isCheck, reaches the same value.
     */
    private boolean isCheck;

    /**
     * hrsys and personnel are public, so code may write them directly without setHrsys or
     * setPersonnel. The getters return whatever was last written, by either route.
     */
    public String hrsys;
    
    /**
     * medicalRecord holds a whole EmpMedicalRecord, while medicalFormNo holds only a form number.
     * Each is set independently, so nothing here keeps them matched.
     */
    private EmpMedicalRecord medicalRecord;
    private Long leaveApplyBId;
    private Long leaveApplyHId;
    private String leaveApplyStatus;
    /**
     * No shown method assigns this field, so getLeaveChangeApply returns null on every instance
     * that is filled through its setters.
     */
    private LeaveChangeApply leaveChangeApply;
    private String leaveContents;
    private String leaveEndTime;
    private String leaveFormNo;
    private String leaveHours;
    private String leaveReason;
    /**
     * leaveRemainDays is a double while applyDays and serialDays are floats. Mixing them widens
     * the float, so 0.1f widened to double does not equal 0.1, and exact comparisons between them
     * can fail.
     */
    private double leaveRemainDays;
    private String leaveStartTime;
    private String leaveTotalName;
    private String leaveType;
    private String leaveTypeSub;
    private String leaveTypeSubDesc;
    private String leaveTypeValueDesc;
    /**
     * The list is stored and returned as the same object, not copied, and is null until set.
     * Adding to the list returned by getLeaveApplyBBList changes this bean.
     */
    private List<LeaveApplyBB> leaveApplyBBList;
    private String medicalFormNo;
    private String mobilePhoneNo;
    public String personnel;
    private String positionLevel;
    private String reLeaveType;
    private String rejectReason;
    private String remark;
    /**
     * The schedule dates are Date objects, unlike the String leaveStartTime and leaveEndTime, so
     * the planned and requested ranges are held in different forms.
     */
    private Date scheduleEndDate;
    private Date scheduleStartDate;
    /**
     * serialDays is a primitive float defaulting to 0, like applyDays.
     */
    private float serialDays;
    private String status;
    private Date validDate;
    private String weChatNo;

    public LeaveApplyB() {
    }

	public String getActualDay() {
		return actualDay;
	}

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public String getAgentEmpName() {
		return agentEmpName;
	}

	public String getAgentEmpNo() {
		return agentEmpNo;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public float getApplyDays() {
		return applyDays;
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

	public String getApplyTypeValueDesc() {
		return applyTypeValueDesc;
	}

	public String getConDay() {
		return conDay;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getEmpDeptCode() {
		return empDeptCode;
	}

	public String getEmpDeptId() {
		return empDeptId;
	}

	public String getEmpDeptName() {
		return empDeptName;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getFormCode() {
		return formCode;
	}

	public String getFormStatus() {
		return formStatus;
	}

	public String getHrsys() {
		return hrsys;
	}

	public String getId() {
		return id;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public List<LeaveApplyBB> getLeaveApplyBBList() {
		return leaveApplyBBList;
	}

	public Long getLeaveApplyBId() {
		return leaveApplyBId;
	}

	public Long getLeaveApplyHId() {
		return leaveApplyHId;
	}

	public String getLeaveApplyStatus() {
		return leaveApplyStatus;
	}

	public LeaveChangeApply getLeaveChangeApply() {
		return leaveChangeApply;
	}

	public String getLeaveContents() {
		return leaveContents;
	}

	public String getLeaveEndTime() {
		return leaveEndTime;
	}

	public String getLeaveFormNo() {
		return leaveFormNo;
	}

	public String getLeaveHours() {
		return leaveHours;
	}

	public String getLeaveReason() {
		return leaveReason;
	}

	public double getLeaveRemainDays() {
		return leaveRemainDays;
	}

	public String getLeaveStartTime() {
		return leaveStartTime;
	}

	public String getLeaveTotalName() {
		return leaveTotalName;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public String getLeaveTypeSub() {
		return leaveTypeSub;
	}

	public String getLeaveTypeSubDesc() {
		return leaveTypeSubDesc;
	}

	public String getLeaveTypeValueDesc() {
		return leaveTypeValueDesc;
	}

	public String getMedicalFormNo() {
		return medicalFormNo;
	}

	public EmpMedicalRecord getMedicalRecord() {
		return medicalRecord;
	}

	public String getMobilePhoneNo() {
		return mobilePhoneNo;
	}

	public String getPersonnel() {
		return personnel;
	}

	public String getPositionLevel() {
		return positionLevel;
	}

	public String getReLeaveType() {
		return reLeaveType;
	}

	

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRemark() {
		return remark;
	}

	public Date getScheduleEndDate() {
		return scheduleEndDate;
	}

	public Date getScheduleStartDate() {
		return scheduleStartDate;
	}

	public float getSerialDays() {
		return serialDays;
	}

	public String getStatus() {
		return status;
	}

	public Date getValidDate() {
		return validDate;
	}

	public String getWeChatNo() {
		return weChatNo;
	}

	public String getWorkDateFrom() {
		return workDateFrom;
	}

	public String getWorkDateTo() {
		return workDateTo;
	}

	/**
	 * Returns the same field as getIsCheck. It lets the flag also read as a boolean property named
	 * check.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setActualDay(String actualDay) {
		this.actualDay = actualDay;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setAgentEmpName(String agentEmpName) {
		this.agentEmpName = agentEmpName;
	}

	public void setAgentEmpNo(String agentEmpNo) {
		this.agentEmpNo = agentEmpNo;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public void setApplyDays(float applyDays) {
		this.applyDays = applyDays;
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

	public void setApplyTypeValueDesc(String applyTypeValueDesc) {
		this.applyTypeValueDesc = applyTypeValueDesc;
	}

	/**
	 * Writes the same field as setIsCheck, so a value set through either setter is seen by both
	 * getters.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setConDay(String conDay) {
		this.conDay = conDay;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setEmpDeptCode(String empDeptCode) {
		this.empDeptCode = empDeptCode;
	}

	public void setEmpDeptId(String empDeptId) {
		this.empDeptId = empDeptId;
	}

	public void setEmpDeptName(String empDeptName) {
		this.empDeptName = empDeptName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	
	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public void setFormStatus(String formStatus) {
		this.formStatus = formStatus;
	}

	/**
	 * This setter and the public field write the same hrsys value, so the one assigned last wins.
	 */
	public void setHrsys(String hrsys) {
		this.hrsys = hrsys;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Keeps the caller's list itself. Later changes the caller makes to that list show up here.
	 */
	public void setLeaveApplyBBList(List<LeaveApplyBB> leaveApplyBBList) {
		this.leaveApplyBBList = leaveApplyBBList;
	}

	public void setLeaveApplyBId(Long leaveApplyBId) {
		this.leaveApplyBId = leaveApplyBId;
	}

	public void setLeaveApplyHId(Long leaveApplyHId) {
		this.leaveApplyHId = leaveApplyHId;
	}

	public void setLeaveApplyStatus(String leaveApplyStatus) {
		this.leaveApplyStatus = leaveApplyStatus;
	}

	// the value is not stored
	public void setLeaveChangeApply(LeaveChangeApply leaveChangeApply) {
	}

	public void setLeaveContents(String leaveContents) {
		this.leaveContents = leaveContents;
	}

	public void setLeaveEndTime(String leaveEndTime) {
		this.leaveEndTime = leaveEndTime;
	}

	public void setLeaveFormNo(String leaveFormNo) {
		this.leaveFormNo = leaveFormNo;
	}

	public void setLeaveHours(String leaveHours) {
		this.leaveHours = leaveHours;
	}

	public void setLeaveReason(String leaveReason) {
		this.leaveReason = leaveReason;
	}

	public void setLeaveRemainDays(double leaveRemainDays) {
		this.leaveRemainDays = leaveRemainDays;
	}

	public void setLeaveStartTime(String leaveStartTime) {
		this.leaveStartTime = leaveStartTime;
	}

	public void setLeaveTotalName(String leaveTotalName) {
		this.leaveTotalName = leaveTotalName;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public void setLeaveTypeSub(String leaveTypeSub) {
		this.leaveTypeSub = leaveTypeSub;
	}

	public void setLeaveTypeSubDesc(String leaveTypeSubDesc) {
		this.leaveTypeSubDesc = leaveTypeSubDesc;
	}

	public void setLeaveTypeValueDesc(String leaveTypeValueDesc) {
		this.leaveTypeValueDesc = leaveTypeValueDesc;
	}

	public void setMedicalFormNo(String medicalFormNo) {
		this.medicalFormNo = medicalFormNo;
	}

	public void setMedicalRecord(EmpMedicalRecord medicalRecord) {
		this.medicalRecord = medicalRecord;
	}

	public void setMobilePhoneNo(String mobilePhoneNo) {
		this.mobilePhoneNo = mobilePhoneNo;
	}

	public void setPersonnel(String personnel) {
		this.personnel = personnel;
	}

	public void setPositionLevel(String positionLevel) {
		this.positionLevel = positionLevel;
	}

	public void setReLeaveType(String reLeaveType) {
		this.reLeaveType = reLeaveType;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScheduleEndDate(Date scheduleEndDate) {
		this.scheduleEndDate = scheduleEndDate;
	}

	public void setScheduleStartDate(Date scheduleStartDate) {
		this.scheduleStartDate = scheduleStartDate;
	}

	public void setSerialDays(float serialDays) {
		this.serialDays = serialDays;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	public void setWeChatNo(String weChatNo) {
		this.weChatNo = weChatNo;
	}

	public void setWorkDateFrom(String workDateFrom) {
		this.workDateFrom = workDateFrom;
	}

	public void setWorkDateTo(String workDateTo) {
		this.workDateTo = workDateTo;
	}

	/**
	 * Equality is identity: another LeaveApplyB counts as equal only when it is this very object,
	 * so two instances with identical field values are unequal. A null or other type fails the
	 * instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof LeaveApplyB) {
			LeaveApplyB other = (LeaveApplyB) obj;
			// For example, contains or remove on a List of LeaveApplyB matches only the exact
			// instance that was added, not a separately built copy with the same fields.
			return this == other;
		}
		return false;
	}

	/**
	 * Static, so it reads the constant 1 without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
