/*
 * Holds one leave record as plain properties on top of BaseProperties: the employee, begin and end
 * times, counts, type, cause, and related dates and text. Each getter returns its field unchanged
 * and each setter assigns it with no checks, so callers can fill and read the bean in any order.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class LavDetail extends BaseProperties {
	private String lavEmp;
	/**
	 * The Date fields are stored and returned by reference, not copied. Changing a Date obtained
	 * from a getter therefore also changes this bean.
	 */
	private Date lavBegtime;
	private Date lavEndtime;
	/**
	 * lavCount and lavDays are Double wrappers, so they are null until set. Unboxing either into a
	 * double without a null check throws NullPointerException.
	 */
	private Double lavCount;
	private Double lavDays;
	private String lavTypeId;
	private String lavCause;
	private Date lavBanbegdate;
	private Date lavBanenddate;
	private String empBran;
	private Date eclsDate;
	/**
	 * lavHour is text rather than a number, so any arithmetic on it needs the caller to parse it
	 * first.
	 */
	private String lavHour;
	private String lavPlace;
	private String lavHld;
	private String lavHldDesc;

	public Date getEclsDate() {
		return eclsDate;
	}

	public String getEmpBran() {
		return empBran;
	}

	public Date getLavBanbegdate() {
		return lavBanbegdate;
	}

	public Date getLavBanenddate() {
		return lavBanenddate;
	}

	public Date getLavBegtime() {
		return lavBegtime;
	}

	public String getLavCause() {
		return lavCause;
	}

	public Double getLavCount() {
		return lavCount;
	}

	public Double getLavDays() {
		return lavDays;
	}

	public String getLavEmp() {
		return lavEmp;
	}

	public Date getLavEndtime() {
		return lavEndtime;
	}

	public String getLavHld() {
		return lavHld;
	}

	public String getLavHldDesc() {
		return lavHldDesc;
	}

	public String getLavHour() {
		return lavHour;
	}

	public String getLavPlace() {
		return lavPlace;
	}

	public String getLavTypeId() {
		return lavTypeId;
	}

	public void setEclsDate(Date eclsDate) {
		this.eclsDate = eclsDate;
	}

	public void setEmpBran(String empBran) {
		this.empBran = empBran;
	}

	public void setLavBanbegdate(Date lavBanbegdate) {
		this.lavBanbegdate = lavBanbegdate;
	}

	public void setLavBanenddate(Date lavBanenddate) {
		this.lavBanenddate = lavBanenddate;
	}

	public void setLavBegtime(Date lavBegtime) {
		this.lavBegtime = lavBegtime;
	}

	public void setLavCause(String lavCause) {
		this.lavCause = lavCause;
	}

	public void setLavCount(Double lavCount) {
		this.lavCount = lavCount;
	}

	public void setLavDays(Double lavDays) {
		this.lavDays = lavDays;
	}

	public void setLavEmp(String lavEmp) {
		this.lavEmp = lavEmp;
	}

	public void setLavEndtime(Date lavEndtime) {
		this.lavEndtime = lavEndtime;
	}

	public void setLavHld(String lavHld) {
		this.lavHld = lavHld;
	}

	public void setLavHldDesc(String lavHldDesc) {
		this.lavHldDesc = lavHldDesc;
	}

	public void setLavHour(String lavHour) {
		this.lavHour = lavHour;
	}

	public void setLavPlace(String lavPlace) {
		this.lavPlace = lavPlace;
	}

	public void setLavTypeId(String lavTypeId) {
		this.lavTypeId = lavTypeId;
	}

}
