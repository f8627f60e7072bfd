/*
 * Holds seven mutable properties and has no superclass other than Object, so equals and hashCode
 * compare identity rather than content.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * 
 * Consumption details record
 *
 */
public class EcardPosRecord {

	private String devName;
	private String empno;
	/**
	 * money is text while xfusemoney is a Double, and the bean never converts between them, so the
	 * two can disagree.
	 */
	private String money;
	private Double xfusemoney;
	private String isExempt;
	/**
	 * xfposday and date are separate Date fields, and each is returned as the same instance that
	 * was set.
	 */
	private Date xfposday;
	private Date date;

	public String getEmpno() {
		return empno;
	}

	public void setEmpno(String empno) {
		this.empno = empno;
	}

	public String getIsExempt() {
		return isExempt;
	}

	
	public Double getXfusemoney() {
		return xfusemoney;
	}

	public void setXfusemoney(Double xfusemoney) {
		this.xfusemoney = xfusemoney;
	}

	public void setIsExempt(String isExempt) {
		this.isExempt = isExempt;
	}

	public Date getXfposday() {
		return xfposday;
	}

	public void setXfposday(Date xfposday) {
		this.xfposday = xfposday;
	}

	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
