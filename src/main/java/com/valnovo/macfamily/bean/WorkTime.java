/*
 * Plain mutable holder for one work date: a date type, the date itself as text, a whole number of
 * work hours, a code with its description, and two start/end time pairs, all stored as given.
 */
package com.valnovo.macfamily.bean;

/**
 * Unlike the workflow task beans, it does not implement Serializable.
 */
public class WorkTime {
	
	private String dateType;
	
	private String workDate;
	
	/**
	 * An int, so it reads 0 when never set and cannot hold fractions of an hour.
	 */
	private int workHours;

	private String hwtCode;

	private String hwtCodeDesc;

	/**
	 * Times are Strings, so no format and no start-before-end order is enforced here.
	 */
	private String hwtStartTime1;

	private String hwtEndTime1;

	private String hwtStartTime2;

	private String hwtEndTime2;

	public String getDateType() {
		return dateType;
	}

	public String getHwtCode() {
		return hwtCode;
	}

	public String getHwtCodeDesc() {
		return hwtCodeDesc;
	}

	public String getHwtEndTime1() {
		return hwtEndTime1;
	}

	public String getHwtEndTime2() {
		return hwtEndTime2;
	}

	public String getHwtStartTime1() {
		return hwtStartTime1;
	}

	public String getHwtStartTime2() {
		return hwtStartTime2;
	}

	public String getWorkDate() {
		return workDate;
	}

	public int getWorkHours() {
		return workHours;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public void setHwtCode(String hwtCode) {
		this.hwtCode = hwtCode;
	}

	public void setHwtCodeDesc(String hwtCodeDesc) {
		this.hwtCodeDesc = hwtCodeDesc;
	}

	public void setHwtEndTime1(String hwtEndTime1) {
		this.hwtEndTime1 = hwtEndTime1;
	}

	public void setHwtEndTime2(String hwtEndTime2) {
		this.hwtEndTime2 = hwtEndTime2;
	}

	public void setHwtStartTime1(String hwtStartTime1) {
		this.hwtStartTime1 = hwtStartTime1;
	}

	public void setHwtStartTime2(String hwtStartTime2) {
		this.hwtStartTime2 = hwtStartTime2;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public void setWorkHours(int workHours) {
		this.workHours = workHours;
	}

}
