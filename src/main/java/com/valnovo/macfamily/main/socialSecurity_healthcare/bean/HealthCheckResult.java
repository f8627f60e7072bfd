/*
 * Carries one health-check record as fifteen String fields, with a getter and setter for each and
 * no other behaviour. The fields are public, so callers can read or write them directly as well as
 * through the accessors, and neither path checks values, so null or empty strings pass through
 * unchanged. No constructor is declared, which leaves Java's default no-arg constructor with every
 * field starting null.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.bean;

import com.valnovo.macfamily.bean.BaseProperties;

public class HealthCheckResult extends BaseProperties {
	public String dateId;
	public String dedate;
	public String deitem;
	public String demanage;
	public String deorganization;
	/**
	 * deptNo and dptNo below are separate fields with separate accessors; setting one leaves the
	 * other untouched.
	 */
	public String deptNo;
	public String deresult;
	public String detype;
	public String dptNo;
	public String empName;
	public String empNo;
	public String facNo;
	public String itmNo;
	public String signStatus;
	public String verNo;
	/**
	 * Each getter returns the field as stored; String is immutable, so handing it out gives
	 * callers no way to change this object except through the setter or the public field.
	 */
	public String getDateId() {
		return dateId;
	}
	public String getDedate() {
		return dedate;
	}
	public String getDeitem() {
		return deitem;
	}
	public String getDemanage() {
		return demanage;
	}
	public String getDeorganization() {
		return deorganization;
	}
	public String getDeptNo() {
		return deptNo;
	}
	public String getDeresult() {
		return deresult;
	}
	public String getDetype() {
		return detype;
	}
	public String getDptNo() {
		return dptNo;
	}
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getFacNo() {
		return facNo;
	}
	public String getItmNo() {
		return itmNo;
	}
	public String getSignStatus() {
		return signStatus;
	}
	public String getVerNo() {
		return verNo;
	}
	/**
	 * Each setter assigns without validation, so a direct field write and a setter call have the
	 * same effect.
	 */
	public void setDateId(String dateId) {
		this.dateId = dateId;
	}
	public void setDedate(String dedate) {
		this.dedate = dedate;
	}
	public void setDeitem(String deitem) {
		this.deitem = deitem;
	}
	public void setDemanage(String demanage) {
		this.demanage = demanage;
	}
	public void setDeorganization(String deorganization) {
		this.deorganization = deorganization;
	}
	public void setDeptNo(String deptNo) {
		this.deptNo = deptNo;
	}
	public void setDeresult(String deresult) {
		this.deresult = deresult;
	}
	public void setDetype(String detype) {
		this.detype = detype;
	}
	public void setDptNo(String dptNo) {
		this.dptNo = dptNo;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setFacNo(String facNo) {
		this.facNo = facNo;
	}
	public void setItmNo(String itmNo) {
		this.itmNo = itmNo;
	}
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	public void setVerNo(String verNo) {
		this.verNo = verNo;
	}
	
}
