/*
 * Holds 22 mutable properties of a contract item and has no superclass besides Object, so equals
 * and hashCode compare identity. Every value except posXYs is a String, including dates,
 * coordinates and page, and each accessor stores or returns one field unchanged.
 */
package com.valnovo.macfamily.bean;

public class ElectronicContractItem {

	private String contractName;
	/**
	 * contractDate and deadLine are plain text, and nothing parses or compares them, so their
	 * format is whatever the caller supplies.
	 */
	private String contractDate;
	private String deadLine;
	private String contractStatus;
	private String enterpriseFlag;
	private String personalFlag;
	/**
	 * Coordinates, page and offsets are Strings, so any numeric use needs parsing.
	 * Integer.parseInt or Double.parseDouble throws NumberFormatException on an empty or
	 * non-numeric value.
	 */
	private String posx;
	private String posy;
	private String page;
	private String empNo;
	private String conType;
	private String base64String;
	private String posx1;
	private String posx2;
	private String posy1;
	private String posy2;
	private String userId;
	/**
	 * posXYs is typed Object, so readers have to cast it, and a cast to the wrong type throws
	 * ClassCastException.
	 */
	private Object posXYs;
	private String contractId;
	private String offseX;
	private String offseY;
	private String verifyFlag;
	public String getContractName() {
		return contractName;
	}
	public void setContractName(String contractName) {
		this.contractName = contractName;
	}
	public String getContractDate() {
		return contractDate;
	}
	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}
	public String getDeadLine() {
		return deadLine;
	}
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}
	public String getContractStatus() {
		return contractStatus;
	}
	public void setContractStatus(String contractStatus) {
		this.contractStatus = contractStatus;
	}
	public String getEnterpriseFlag() {
		return enterpriseFlag;
	}
	public void setEnterpriseFlag(String enterpriseFlag) {
		this.enterpriseFlag = enterpriseFlag;
	}
	public String getPersonalFlag() {
		return personalFlag;
	}
	public void setPersonalFlag(String personalFlag) {
		this.personalFlag = personalFlag;
	}
	/**
	 * Accessor names differ from field names here. java.beans introspection turns getPosX into the
	 * property posX, so property-based mapping reads and writes posX while the field is posx, and
	 * the same holds for posY, posX1, posX2, posY1 and posY2.
	 */
	public String getPosX() {
		return posx;
	}
	public void setPosX(String posx) {
		this.posx = posx;
	}
	public String getPosY() {
		return posy;
	}
	public void setPosY(String posy) {
		this.posy = posy;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public String getConType() {
		return conType;
	}
	public void setConType(String conType) {
		this.conType = conType;
	}
	public String getBase64String() {
		return base64String;
	}
	public void setBase64String(String base64String) {
		this.base64String = base64String;
	}
	public String getPosX1() {
		return posx1;
	}
	public void setPosX1(String posx1) {
		this.posx1 = posx1;
	}
	public String getPosX2() {
		return posx2;
	}
	public void setPosX2(String posx2) {
		this.posx2 = posx2;
	}
	public String getPosY1() {
		return posy1;
	}
	public void setPosY1(String posy1) {
		this.posy1 = posy1;
	}
	public String getPosY2() {
		return posy2;
	}
	public void setPosY2(String posy2) {
		this.posy2 = posy2;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Object getPosXYs() {
		return posXYs;
	}
	public void setPosXYs(Object posXYs) {
		this.posXYs = posXYs;
	}
	public String getContractId() {
		return contractId;
	}
	public void setContractId(String contractId) {
		this.contractId = contractId;
	}
	public String getOffseX() {
		return offseX;
	}
	public void setOffseX(String offseX) {
		this.offseX = offseX;
	}
	public String getOffseY() {
		return offseY;
	}
	public void setOffseY(String offseY) {
		this.offseY = offseY;
	}
	public String getVerifyFlag() {
		return verifyFlag;
	}
	public void setVerifyFlag(String verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	
}
