/*
 * Carries one row of string-only fields, including the day in workDate, with a getter and setter
 * for each; it defines no equals of its own and does no parsing or checks.
 */
package com.valnovo.macfamily.bean;

public class CardExceptionNew extends BaseProperties {
	
	/**
	 * The fields are public, so callers can read or assign them directly as well as through the
	 * accessors; both routes touch the same value, and no constructor sets any of them, so all
	 * start null.
	 */
	public String formCode;//考勤异常单号
	
	public String batchFormCode;//批处理单号
	
	public String empNo;  //工号
	
	public String hwtCode;//班次
	
	public String empName;//姓名
	
	public String workDate;//日期
	
	public String reasonId ;//打卡异常原因(类型)
	
	public String reasonDesc;//打卡异常原因说明
	
	public String isDeal;//是否处理
	
	public String statusName;//状态
	
	/**
	 * Has no inline note, unlike the fields above it, but like them it is public and stays null
	 * until setHwtDesc or a direct assignment.
	 */
	public String hwtDesc;


	public String getBatchFormCode() {
		return batchFormCode;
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


	public String getHwtCode() {
		return hwtCode;
	}


	public String getHwtDesc() {
		return hwtDesc;
	}


	public String getIsDeal() {
		return isDeal;
	}


	public String getReasonDesc() {
		return reasonDesc;
	}


	public String getReasonId() {
		return reasonId;
	}


	public String getStatusName() {
		return statusName;
	}


	public String getWorkDate() {
		return workDate;
	}


	public void setBatchFormCode(String batchFormCode) {
		this.batchFormCode = batchFormCode;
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


	public void setHwtCode(String hwtCode) {
		this.hwtCode = hwtCode;
	}


	public void setHwtDesc(String hwtDesc) {
		this.hwtDesc = hwtDesc;
	}


	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}


	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}


	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}


	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}


	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}


}
