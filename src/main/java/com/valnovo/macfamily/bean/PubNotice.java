/*
 * Carries one notice record in private fields with one plain getter and setter each, plus whatever
 * BaseProperties declares. No method here validates or transforms a value, so null and empty
 * strings pass through unchanged, and reading a field returns exactly what was last set.
 */
package com.valnovo.macfamily.bean;

public class PubNotice extends BaseProperties {

	private String htmlContent;

	private String htmlContentUrl;

	private Long htmlDocId;

	private String htmlNo;

	private String htmlTitle;

	private String htmlType;

	/**
	 * Typed Long here, unlike the String imgGroupNo in PromoterShop, so a value must already be
	 * numeric before it can be set.
	 */
	private Long imgGroupNo;

	private String imgUrl;

	/**
	 * Stored as a String rather than a boolean, so any text or null is accepted.
	 */
	private String isTop;

	private String menuName;

	private String menuNo;

	private String roundup;

	private String smallImgUrl;

	private String source;

	/**
	 * Free text like the other String fields; no order of values or allowed transitions is
	 * enforced here.
	 */
	private String state;

	private String sysNo;

	private String tempFileName;

	/**
	 * The only primitive field, so it reads false until setChecked is called, and unlike the other
	 * fields it cannot hold null.
	 */
	private boolean isChecked;

	public String getHtmlContent() {
		return htmlContent;
	}

	public String getHtmlContentUrl() {
		return htmlContentUrl;
	}

	public Long getHtmlDocId() {
		return htmlDocId;
	}

	public String getHtmlNo() {
		return htmlNo;
	}

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public String getHtmlType() {
		return htmlType;
	}

	public Long getImgGroupNo() {
		return imgGroupNo;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMenuNo() {
		return menuNo;
	}

	public String getRoundup() {
		return roundup;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	public String getSysNo() {
		return sysNo;
	}

	public String getTempFileName() {
		return tempFileName;
	}

	/**
	 * Named isChecked with setChecked as its setter, so JavaBeans introspection sees a boolean
	 * property called checked rather than isChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public void setHtmlContentUrl(String htmlContentUrl) {
		this.htmlContentUrl = htmlContentUrl;
	}

	public void setHtmlDocId(Long htmlDocId) {
		this.htmlDocId = htmlDocId;
	}

	public void setHtmlNo(String htmlNo) {
		this.htmlNo = htmlNo;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

	public void setImgGroupNo(Long imgGroupNo) {
		this.imgGroupNo = imgGroupNo;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuNo(String menuNo) {
		this.menuNo = menuNo;
	}

	public void setRoundup(String roundup) {
		this.roundup = roundup;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}

	public void setTempFileName(String tempFileName) {
		this.tempFileName = tempFileName;
	}

}
