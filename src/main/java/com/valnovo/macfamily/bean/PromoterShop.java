/*
 * Holds one promoter shop record as nine private fields, each read and written only through its
 * own getter and setter, which store and return values as given with no checks or conversion; it
 * also inherits whatever BaseProperties declares.
 */
package com.valnovo.macfamily.bean;

public class PromoterShop extends BaseProperties {

	private String alipayAccount;
	
	private String empName;
	
	private String empNo;
	
	/**
	 * A String here, while PubNotice holds its imgGroupNo as a Long.
	 */
	private String imgGroupNo;
	
	/**
	 * Kept as a String rather than a boolean, so callers test its text; nothing here restricts
	 * which strings, or whether null, may be stored.
	 */
	private String isPhoneNoVisible;
	
	private String logoPath;
	
	/**
	 * A boxed Long, so it stays null until set.
	 */
	private Long promoterShopId;
	
	private String servicePhoneNo;
	
	private String shopName;

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getImgGroupNo() {
		return imgGroupNo;
	}

	public String getIsPhoneNoVisible() {
		return isPhoneNoVisible;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public Long getPromoterShopId() {
		return promoterShopId;
	}

	public String getServicePhoneNo() {
		return servicePhoneNo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setImgGroupNo(String imgGroupNo) {
		this.imgGroupNo = imgGroupNo;
	}

	public void setIsPhoneNoVisible(String isPhoneNoVisible) {
		this.isPhoneNoVisible = isPhoneNoVisible;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public void setPromoterShopId(Long promoterShopId) {
		this.promoterShopId = promoterShopId;
	}

	public void setServicePhoneNo(String servicePhoneNo) {
		this.servicePhoneNo = servicePhoneNo;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
}
