/*
 * Holds a fixed number of days for a leave type at a site, with its own Long id, as a plain bean
 * over BaseProperties.
 */
package com.valnovo.macfamily.bean;

public class LavFixDays extends BaseProperties {

	private static final long serialVersionUID = -1038594758020468464L;

	/**
	 * fixDays is a primitive float, so it reads 0 when never set, while the Long id stays null.
	 */
	private float fixDays;
	private Long lavFixDaysId;
	private String lavType;
	private String siteNo;

	public float getFixDays() {
		return fixDays;
	}

	public Long getLavFixDaysId() {
		return lavFixDaysId;
	}

	public String getLavType() {
		return lavType;
	}

	public String getSiteNo() {
		return siteNo;
	}

	public void setFixDays(float fixDays) {
		this.fixDays = fixDays;
	}

	public void setLavFixDaysId(Long lavFixDaysId) {
		this.lavFixDaysId = lavFixDaysId;
	}

	public void setLavType(String lavType) {
		this.lavType = lavType;
	}

	public void setSiteNo(String siteNo) {
		this.siteNo = siteNo;
	}

}
