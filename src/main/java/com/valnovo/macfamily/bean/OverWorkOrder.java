/*
 * Represents an overtime order header that owns a list of OverWorkEmp entries, each field reached
 * through a plain getter and setter pair. The overtime date is a String here while createDate and
 * lastModify are Date, and no accessor converts between them.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
* 加班管理
*/
public class OverWorkOrder implements Serializable {
	
	private String overTimeNo;
	private String siteNo;
	private String sttNo;
	private String typNo;
	private String sttNoDesc;
	private String applyDptNo;
    private String applyDptName;
    private String overworkdate;
    private Date createDate;
    private Date lastModify;
    private String memo;
    private String sttNum;

    /**
     * Null until setOverTimeEmps is called, then holds whatever list is passed in.
     */
    private List<OverWorkEmp> overTimeEmps;


	public String getOverTimeNo() {
		return overTimeNo;
	}
	public String getSiteNo() {
		return siteNo;
	}
	public String getSttNo() {
		return sttNo;
	}
	public String getTypNo() {
		return typNo;
	}
	public String getSttNoDesc() {
		return sttNoDesc;
	}
	public String getApplyDptNo() {
		return applyDptNo;
	}
	public String getApplyDptName() {
		return applyDptName;
	}
	/**
	 * Raw text; this bean enforces no date format.
	 */
	public String getOverworkdate() {
		return overworkdate;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public Date getLastModify() {
		return lastModify;
	}
	public String getMemo() {
		return memo;
	}
	/**
	 * Returns the held list itself, so adding or removing through the result changes this order's
	 * entries; it may be null.
	 */
	public List<OverWorkEmp> getOverTimeEmps() {
		return overTimeEmps;
	}
	public void setOverTimeNo(String overTimeNo) {
		this.overTimeNo = overTimeNo;
	}
	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}
	public void setSttNo(String sttNo) {
		this.sttNo = sttNo;
	}
	public void setTypNo(String typNo) {
		this.typNo = typNo;
	}
	public void setSttNoDesc(String sttNoDesc) {
		this.sttNoDesc = sttNoDesc;
	}
	public void setApplyDptNo(String applyDptNo) {
		this.applyDptNo = applyDptNo;
	}
	public void setApplyDptName(String applyDptName) {
		this.applyDptName = applyDptName;
	}
	public void setOverworkdate(String overworkdate) {
		this.overworkdate = overworkdate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setLastModify(Date lastModify) {
		this.lastModify = lastModify;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * Stores the caller's list without copying, so later changes to that list show here as well.
	 */
	public void setOverTimeEmps(List<OverWorkEmp> overTimeEmps) {
		this.overTimeEmps = overTimeEmps;
	}
	public String getSttNum() {
		return sttNum;
	}
	public void setSttNum(String sttNum) {
		this.sttNum = sttNum;
	}
    
	
	
	
	
	
    
}
