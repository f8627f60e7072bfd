/*
 * Records one sign-off on an overtime order, tying a signer's employee number and result to the
 * order number along with copies of order header fields such as site, type and applying
 * department. It only stores values; nothing here checks that they agree with the order they refer
 * to.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;

/**
* 加班签名记录
*/
public class OverworkSignHis implements Serializable {
	
	/**
	 * Long wrapper, so it reads null before a value is set rather than zero.
	 */
	private Long overworkSignHisId;
	private String overTimeNo;
	private String signEmpNo;
	private String signResult;	
	private Date   applyDate;
	private String siteNo;	
	/**
	 * Spelled sttnoDesc, so its accessors are getSttnoDesc and setSttnoDesc, which do not match
	 * OverWorkOrder's getSttNoDesc by property name.
	 */
	private String sttnoDesc;	
	private String typNo;
	private String sttNum;	
	private String empNo;
	private String applyDptNo;
	private String applyDptName;
    
    
	
	/**
	 * Returns the stored Date object, not a copy.
	 */
	public Date getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
	public String getSiteNo() {
		return siteNo;
	}
	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}
	public String getSttnoDesc() {
		return sttnoDesc;
	}
	public void setSttnoDesc(String sttnoDesc) {
		this.sttnoDesc = sttnoDesc;
	}
	public String getTypNo() {
		return typNo;
	}
	public void setTypNo(String typNo) {
		this.typNo = typNo;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public String getApplyDptNo() {
		return applyDptNo;
	}
	public void setApplyDptNo(String applyDptNo) {
		this.applyDptNo = applyDptNo;
	}
	public String getApplyDptName() {
		return applyDptName;
	}
	public void setApplyDptName(String applyDptName) {
		this.applyDptName = applyDptName;
	}
	public Long getOverworkSignHisId() {
		return overworkSignHisId;
	}
	public String getOverTimeNo() {
		return overTimeNo;
	}
	public String getSignEmpNo() {
		return signEmpNo;
	}
	public String getSignResult() {
		return signResult;
	}
	public void setOverworkSignHisId(Long overworkSignHisId) {
		this.overworkSignHisId = overworkSignHisId;
	}
	public void setOverTimeNo(String overTimeNo) {
		this.overTimeNo = overTimeNo;
	}
	public void setSignEmpNo(String signEmpNo) {
		this.signEmpNo = signEmpNo;
	}
	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}
	public String getSttNum() {
		return sttNum;
	}
	public void setSttNum(String sttNum) {
		this.sttNum = sttNum;
	}
	
	
	
}
