/*
 * Mutable holder for one parcel's order, sender, receiver and signing data. Every getter returns
 * exactly what the matching setter stored, with no checks or conversion.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * An express parcel: order number, sender, receiver and signing state (isEnable "Y" = signed).
 */
public class ExpressInfo {

	private String expressOrderNo;

	/**
	 * Dates here are mutable java.util.Date objects kept by reference; changing a Date after
	 * passing it to a setter changes this parcel too.
	 */
	private Date createDate;

	private String takenAddress;

	private String expressTypeDesc;

	private String expressCompanyName;

	/**
	 * Boxed Integer, so null means no count was given; unboxing it into an int throws
	 * NullPointerException, so check for null first.
	 */
	private Integer pieceNumber;

	/**
	 * Boxed Double, null when absent; the same null check applies before arithmetic or formatting.
	 */
	private Double weight;

	private String senderName;

	private String senderTel;

	private String sendPlace;

	private String receiverName;

	private String receiverDept;

	private String receiverTel;

	/**
	 * Compared as a String, so callers must test equality with "Y" rather than identity; null and
	 * any other value read as unsigned.
	 */
	private String isEnable;

	/**
	 * Like createDate, kept by reference, and may be null while the parcel is unsigned.
	 */
	private Date signDate;

	private String signer;

	public String getExpressOrderNo() {
		return expressOrderNo;
	}

	public void setExpressOrderNo(String expressOrderNo) {
		this.expressOrderNo = expressOrderNo;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getTakenAddress() {
		return takenAddress;
	}

	public void setTakenAddress(String takenAddress) {
		this.takenAddress = takenAddress;
	}

	public String getExpressTypeDesc() {
		return expressTypeDesc;
	}

	public void setExpressTypeDesc(String expressTypeDesc) {
		this.expressTypeDesc = expressTypeDesc;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public Integer getPieceNumber() {
		return pieceNumber;
	}

	public void setPieceNumber(Integer pieceNumber) {
		this.pieceNumber = pieceNumber;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderTel() {
		return senderTel;
	}

	public void setSenderTel(String senderTel) {
		this.senderTel = senderTel;
	}

	public String getSendPlace() {
		return sendPlace;
	}

	public void setSendPlace(String sendPlace) {
		this.sendPlace = sendPlace;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverDept() {
		return receiverDept;
	}

	public void setReceiverDept(String receiverDept) {
		this.receiverDept = receiverDept;
	}

	public String getReceiverTel() {
		return receiverTel;
	}

	public void setReceiverTel(String receiverTel) {
		this.receiverTel = receiverTel;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}
}
