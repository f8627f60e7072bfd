/*
 * Holds one row of a leave application list with every field as a String, including dates, hours
 * and day counts. Each field has a String field of the same name on LeaveApplyB, so a row can be
 * copied across field by field without conversion. Getters and setters are plain, and no value is
 * checked or parsed.
 */
package com.valnovo.macfamily.bean;

public class LeaveApplyListItemField {
	/**
	 * actualDay and conDay are text, so summing or comparing them as numbers means parsing first,
	 * and the caller has to handle a blank or null value.
	 */
	private String actualDay;
	private String conDay;
	/**
	 * createDate is text in whatever layout its writer used. Sorting rows by it follows string
	 * order, which matches date order only for a fixed-width, year-first layout.
	 */
	private String createDate;
	private String empDeptCode;
	private String empDeptId;
	private String empDeptName;
	private String empName;
	private String empNo;
	private String formCode;
	private String formStatus;
	/**
	 * id is a String here. The Long leaveApplyBId and leaveApplyHId on LeaveApplyB have no
	 * counterpart in this row.
	 */
	private String id;
	private String leaveContents;
	private String leaveEndTime;
	/**
	 * leaveHours is also text, so a value such as "7.5" has to be parsed before hours can be added
	 * across rows.
	 */
	private String leaveHours;
	private String leaveStartTime;
	private String leaveTotalName;
	private String leaveType;
	private String positionLevel;
	/**
	 * status and formStatus are two separate strings, and nothing here derives one from the other.
	 */
	private String status;
	/**
	 * workDateFrom and workDateTo are separate from leaveStartTime and leaveEndTime. Both pairs
	 * are plain text, with no check that the start comes before the end.
	 */
	private String workDateFrom;
	private String workDateTo;

	public LeaveApplyListItemField() {
	}

	public String getActualDay() {
		return actualDay;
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

	public String getId() {
		return id;
	}

	public String getLeaveContents() {
		return leaveContents;
	}

	public String getLeaveEndTime() {
		return leaveEndTime;
	}

	public String getLeaveHours() {
		return leaveHours;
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

	public String getPositionLevel() {
		return positionLevel;
	}

	public String getStatus() {
		return status;
	}

	public String getWorkDateFrom() {
		return workDateFrom;
	}

	public String getWorkDateTo() {
		return workDateTo;
	}

	public void setActualDay(String actualDay) {
		this.actualDay = actualDay;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setLeaveContents(String leaveContents) {
		this.leaveContents = leaveContents;
	}

	public void setLeaveEndTime(String leaveEndTime) {
		this.leaveEndTime = leaveEndTime;
	}

	public void setLeaveHours(String leaveHours) {
		this.leaveHours = leaveHours;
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

	public void setPositionLevel(String positionLevel) {
		this.positionLevel = positionLevel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setWorkDateFrom(String workDateFrom) {
		this.workDateFrom = workDateFrom;
	}

	public void setWorkDateTo(String workDateTo) {
		this.workDateTo = workDateTo;
	}

}
