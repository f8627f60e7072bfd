/*
 * Holds one debit card application record as a mutable bean extending BaseProperties: private
 * fields with plain getters and setters and no logic. DebitCardApplyB carries this record's id and
 * a reference to it, along with its own form number, status, valid date, apply date and reject
 * reason. No code in either class keeps those copies matching.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class DebitCardApplyH extends BaseProperties{
	
	/**
	 * 借记卡信息 H表
	 */
	private Long debitCardApplyHId;
	private String debitCardFormNo;
	private String debitCardApplyStatus;
	/**有效时间**/
	private Date validDate;
	private String applyEmpNo;//申请人工号
	private String applyEmpName;//申请人名字
	private Date applyDate;//申请时间
	private String applyDeptNo;
	private String rejectReason;
	
	/**
	 * Date getters return the stored instances, so changing a returned Date changes this record.
	 */
	public Date getApplyDate() {
		return applyDate;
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
	public Long getDebitCardApplyHId() {
		return debitCardApplyHId;
	}
	public String getDebitCardApplyStatus() {
		return debitCardApplyStatus;
	}
	public String getDebitCardFormNo() {
		return debitCardFormNo;
	}
	public String getRejectReason() {
		return rejectReason;
	}
	public Date getValidDate() {
		return validDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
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
	public void setDebitCardApplyHId(Long debitCardApplyHId) {
		this.debitCardApplyHId = debitCardApplyHId;
	}
	public void setDebitCardApplyStatus(String debitCardApplyStatus) {
		this.debitCardApplyStatus = debitCardApplyStatus;
	}
	public void setDebitCardFormNo(String debitCardFormNo) {
		this.debitCardFormNo = debitCardFormNo;
	}
	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
	
}
