/*
 * Carries per-user order and benefit figures as Long wrappers, with the date kept as a String; the
 * accessors only store and return values, so the totals are whatever the caller sets.
 */
package com.valnovo.macfamily.bean;

public class OrderCount extends BaseProperties {

	private String userNo;

	private String sdate;

	private Long orderNum;

	private Long benefit;

	private Long totalBenefit;

	private Long totalOrderNum;

 
	public Long getBenefit() {
		return benefit;
	}

 
	public Long getOrderNum() {
		return orderNum;
	}

 
	/**
	 * Returns the date as raw text; no format is parsed or checked here.
	 */
	public String getSdate() {
		return sdate;
	}



	public Long getTotalBenefit() {
		return totalBenefit;
	}

 
	public Long getTotalOrderNum() {
		return totalOrderNum;
	}

 
	public String getUserNo() {
		return userNo;
	}

	
	public void setBenefit(Long benefit) {
		this.benefit = benefit;
	}

	
	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

 
	public void setTotalBenefit(Long totalBenefit) {
		this.totalBenefit = totalBenefit;
	}

	
	public void setTotalOrderNum(Long totalOrderNum) {
		this.totalOrderNum = totalOrderNum;
	}

	
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
