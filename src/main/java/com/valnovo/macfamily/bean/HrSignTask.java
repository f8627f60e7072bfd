/*
 * Holds one sign-off task for a form: the form number, name and type, the applicant and the
 * auditor, the fac, systemNo, auditDevType and checkFlag codes, a creation time and a map of extra
 * variables, plus what it inherits from BaseProperties. The one piece of logic is in setStateNo,
 * which also sets the state's display text. This keeps stateNo and stateDesc in step unless
 * setStateDesc is called afterwards.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.Map;

public class HrSignTask extends BaseProperties {
	private String formNo;
	private String formName;
	private String formType;
	private String empNo;
	private String empName;
	private String fac;
	private String auditEmpNo;
	private String auditEmpName;
	private String stateNo;
	/**
	 * Normally filled by setStateNo. A value set directly is overwritten by any later setStateNo
	 * call, and a later setStateDesc call replaces the text setStateNo chose.
	 */
	private String stateDesc;
	private Date taskCreateTime;
	private String systemNo;
	private String auditDevType;
	private String checkFlag;
	/**
	 * Extra values keyed by name. The setter keeps the caller's map itself, so changes through
	 * either reference are shared.
	 */
	private Map<String, Object> otherVars;
	public String getAuditDevType() {
		return auditDevType;
	}
	public String getAuditEmpName() {
		return auditEmpName;
	}
	public String getAuditEmpNo() {
		return auditEmpNo;
	}
	public String getCheckFlag() {
		return checkFlag;
	}
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getFac() {
		return fac;
	}
	public String getFormName() {
		return formName;
	}
	public String getFormNo() {
		return formNo;
	}
	public String getFormType() {
		return formType;
	}
	public Map<String, Object> getOtherVars() {
		return otherVars;
	}
	public String getStateDesc() {
		return stateDesc;
	}
	public String getStateNo() {
		return stateNo;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public Date getTaskCreateTime() {
		return taskCreateTime;
	}
	public void setAuditDevType(String auditDevType) {
		this.auditDevType = auditDevType;
	}
	public void setAuditEmpName(String auditEmpName) {
		this.auditEmpName = auditEmpName;
	}
	public void setAuditEmpNo(String auditEmpNo) {
		this.auditEmpNo = auditEmpNo;
	}
	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setFac(String fac) {
		this.fac = fac;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}
	public void setFormType(String formType) {
		this.formType = formType;
	}
	public void setOtherVars(Map<String, Object> otherVars) {
		this.otherVars = otherVars;
	}
	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}
	public void setStateNo(String stateNo) {
		this.stateNo = stateNo;
        // Maps the code to Chinese display text: "0" gives being edited, "1" under sign-off, and
        // "2" archived. equals is called on the literal, so a null code does not throw.
        if ("0".equals(stateNo)) {
        	this.stateDesc = "编辑中";
        } else if ("1".equals(stateNo)) {
        	this.stateDesc = "签核中";
        } else if ("2".equals(stateNo)) {
        	this.stateDesc = "已归档";
        } else {
        	// Every other value, including null or an unlisted code such as "3", lands here and is
        	// shown as rejected.
        	this.stateDesc = "已驳回";
        }
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public void setTaskCreateTime(Date taskCreateTime) {
		this.taskCreateTime = taskCreateTime;
	}

}
