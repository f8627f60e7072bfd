package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * EmpAlloance is a plain holder for a single allowance record of one employee, identified by
 * empAlloanceId. The setters do no validation and no copying, so the Date objects passed in are
 * stored by reference and stay shared with the caller.
 */
public class EmpAlloance extends BaseProperties {
    private Long empAlloanceId;
    private String empNo;
    private Date recordDate;
    private String allowanceKind;
    /**
     * allowMoney is kept as a String rather than a number, so callers must parse it themselves.
     * Any text, including empty or null, is accepted as it stands.
     */
    private String allowMoney;
    /**
     * version is a String field of this record. It has no connection to any serialization version.
     */
    private String version;
    /**
     * The spellings cnacleReason and cancleDate are also the property names exposed through the
     * getters and setters. Renaming either field would require renaming its accessors as well.
     */
    private String cnacleReason;
    private Date cancleDate;
    private String applyState;
    private String examResults;
    private Date effectiveDate;
	/**
	 * @return the allowMoney
	 */
	public String getAllowMoney() {
		return allowMoney;
	}
	/**
	 * @return the allowanceKind
	 */
	public String getAllowanceKind() {
		return allowanceKind;
	}
	/**
	 * @return the applyState
	 */
	public String getApplyState() {
		return applyState;
	}
	/**
	 * @return the cancleDate
	 */
	public Date getCancleDate() {
		return cancleDate;
	}
	/**
	 * @return the cnacleReason
	 */
	public String getCnacleReason() {
		return cnacleReason;
	}
	/**
	 * @return the effectiveDate
	 */
	public Date getEffectiveDate() {
		return effectiveDate;
	}
	/**
	 * @return the empAlloanceId
	 */
	public Long getEmpAlloanceId() {
		return empAlloanceId;
	}
	/**
	 * @return the empNo
	 */
	public String getEmpNo() {
		return empNo;
	}
	/**
	 * @return the examResults
	 */
	public String getExamResults() {
		return examResults;
	}
	/**
	 * @return the recordDate
	 */
	public Date getRecordDate() {
		return recordDate;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param allowMoney the allowMoney to set
	 */
	public void setAllowMoney(String allowMoney) {
		this.allowMoney = allowMoney;
	}
	/**
	 * @param allowanceKind the allowanceKind to set
	 */
	public void setAllowanceKind(String allowanceKind) {
		this.allowanceKind = allowanceKind;
	}
	/**
	 * @param applyState the applyState to set
	 */
	public void setApplyState(String applyState) {
		this.applyState = applyState;
	}
	/**
	 * @param cancleDate the cancleDate to set
	 */
	public void setCancleDate(Date cancleDate) {
		this.cancleDate = cancleDate;
	}
	/**
	 * @param cnacleReason the cnacleReason to set
	 */
	public void setCnacleReason(String cnacleReason) {
		this.cnacleReason = cnacleReason;
	}
	/**
	 * @param effectiveDate the effectiveDate to set
	 */
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	/**
	 * @param empAlloanceId the empAlloanceId to set
	 */
	public void setEmpAlloanceId(Long empAlloanceId) {
		this.empAlloanceId = empAlloanceId;
	}
	/**
	 * @param empNo the empNo to set
	 */
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	/**
	 * @param examResults the examResults to set
	 */
	public void setExamResults(String examResults) {
		this.examResults = examResults;
	}
	/**
	 * @param recordDate the recordDate to set
	 */
	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
    
}
