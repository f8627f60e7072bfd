/*
 * Holds sixteen mutable properties on top of BaseProperties: six Long values, six text codes, two
 * Dates, one Double amount and a ComIpDev reference. Every accessor is a direct read or write, so
 * no value is checked, converted or kept in step with another.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * 
 * Consumption details
 *
 */
public class EcardPosXfdata extends BaseProperties {
	/**
	 * comDev is held by reference beside devid and devName, and replacing one of them does not
	 * update the others.
	 */
	private ComIpDev comDev ;
	/**
	 * The Long fields unbox to long only when they are non-null, so reading a null one into a
	 * primitive throws NullPointerException.
	 */
	private Long cardid;
	private Long recid;
	private String empno;
	private String xfcode;
	/**
	 * xfcardmoney and xfposmoney are Long while xfusemoney is a Double, so the three amounts use
	 * different number types and nothing here converts between them.
	 */
	private Long xfcardmoney;
	private Long xfposmoney;
	private String computer;
	private Long softno;
	private String remark;
	/**
	 * xfposday and xfgetday are independent Dates passed through by reference, with no ordering
	 * between them enforced.
	 */
	private Date xfposday;
	private String devName;
	private Long devid;
	private String mealtypeid;
	private Date xfgetday;
	
	private Double xfusemoney;

	public String getEmpno() {
		return empno;
	}

	public void setEmpno(String empno) {
		this.empno = empno;
	}

	public String getXfcode() {
		return xfcode;
	}

	public void setXfcode(String xfcode) {
		this.xfcode = xfcode;
	}

	public Long getXfcardmoney() {
		return xfcardmoney;
	}

	public void setXfcardmoney(Long xfcardmoney) {
		this.xfcardmoney = xfcardmoney;
	}

	public Long getXfposmoney() {
		return xfposmoney;
	}

	public void setXfposmoney(Long xfposmoney) {
		this.xfposmoney = xfposmoney;
	}

	public String getComputer() {
		return computer;
	}

	public void setComputer(String computer) {
		this.computer = computer;
	}

	public Long getSoftno() {
		return softno;
	}

	public void setSoftno(Long softno) {
		this.softno = softno;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getXfposday() {
		return xfposday;
	}

	public void setXfposday(Date xfposday) {
		this.xfposday = xfposday;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public Long getDevid() {
		return devid;
	}

	public void setDevid(Long devid) {
		this.devid = devid;
	}

	public String getMealtypeid() {
		return mealtypeid;
	}

	public void setMealtypeid(String mealtypeid) {
		this.mealtypeid = mealtypeid;
	}

	public Date getXfgetday() {
		return xfgetday;
	}

	public void setXfgetday(Date xfgetday) {
		this.xfgetday = xfgetday;
	}

	public Double getXfusemoney() {
		return xfusemoney;
	}

	public void setXfusemoney(Double xfusemoney) {
		this.xfusemoney = xfusemoney;
	}

	public Long getCardid() {
		return cardid;
	}

	public void setCardid(Long cardid) {
		this.cardid = cardid;
	}

	public Long getRecid() {
		return recid;
	}

	public void setRecid(Long recid) {
		this.recid = recid;
	}

	public ComIpDev getComDev() {
		return comDev;
	}

	public void setComDev(ComIpDev comDev) {
		this.comDev = comDev;
	}

	

}
