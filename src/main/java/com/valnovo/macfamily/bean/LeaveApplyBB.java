/*
 * Holds one dated segment of a leave application: type and subtype, apply days and serial days,
 * schedule dates, and start and end times as Date values, linked to a LeaveApplyB through
 * leaveApplyBId. The isNull flag starts true and only setNull changes it, so filling the other
 * fields leaves it true. All other accessors just read or assign their fields.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class LeaveApplyBB {
	/**
	 * applyDays and serialDays are primitive floats, so each reads 0 until set rather than being
	 * null.
	 */
	private float applyDays;
	private String applyType;
	private String applyTypeValueDesc;
	private Long leaveApplyBId;
	/**
	 * The Date fields are kept by reference. A caller that changes a Date returned from a getter
	 * also changes this entry.
	 */
	private Date leaveEndTime;
	private Date leaveStartTime;
	private String leaveTypeSub;
	private String leaveTypeSubDesc;
	private String remark;
	private Date scheduleEndDate;
	private Date scheduleStartDate;
	private float serialDays;
	/**
	 * isNull defaults to true on every new instance. A caller that fills the entry has to call
	 * setNull(false) itself, because no other setter here clears it.
	 */
	private boolean isNull = true;

	public float getApplyDays() {
		return applyDays;
	}

	public String getApplyType() {
		return applyType;
	}

	public String getApplyTypeValueDesc() {
		return applyTypeValueDesc;
	}

	public Long getLeaveApplyBId() {
		return leaveApplyBId;
	}

	public Date getLeaveEndTime() {
		return leaveEndTime;
	}

	public Date getLeaveStartTime() {
		return leaveStartTime;
	}

	public String getLeaveTypeSub() {
		return leaveTypeSub;
	}

	public String getLeaveTypeSubDesc() {
		return leaveTypeSubDesc;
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

	/**
	 * Bean-style getter for the flag, with setNull as its writer. Code that binds by property name
	 * sees it as a property named null.
	 */
	public boolean isNull() {
		return isNull;
	}

	public void setApplyDays(float applyDays) {
		this.applyDays = applyDays;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public void setApplyTypeValueDesc(String applyTypeValueDesc) {
		this.applyTypeValueDesc = applyTypeValueDesc;
	}

	public void setLeaveApplyBId(Long leaveApplyBId) {
		this.leaveApplyBId = leaveApplyBId;
	}

	public void setLeaveEndTime(Date leaveEndTime) {
		this.leaveEndTime = leaveEndTime;
	}

	public void setLeaveStartTime(Date leaveStartTime) {
		this.leaveStartTime = leaveStartTime;
	}

	public void setLeaveTypeSub(String leaveTypeSub) {
		this.leaveTypeSub = leaveTypeSub;
	}

	public void setLeaveTypeSubDesc(String leaveTypeSubDesc) {
		this.leaveTypeSubDesc = leaveTypeSubDesc;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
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

}
