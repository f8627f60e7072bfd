/*
 * Holds 26 mutable properties on top of BaseProperties: a Long dormId, thirteen text fields,
 * inDate and outDate, an Integer monthCount and nine Float amounts. Each accessor is a direct read
 * or write with no validation or calculation. Every property is null until set, and no value is
 * ever derived from another.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class Dormitory extends BaseProperties {

	private Long dormId;
	private String facName;
	private String reasonType;
	/**
	 * isIn is text rather than a boolean, so its meaning rests on whatever strings the rest of the
	 * program stores, and the bean does not restrict them.
	 */
	private String isIn;
	private String empNo;
	/**
	 * inDate and outDate are independent, and nothing here checks that outDate comes after inDate.
	 * The getters return the stored mutable Date instances themselves.
	 */
	private Date inDate;
	private Date outDate;
	private String bedNum;
	private String roomTypeNo;
	private String roomTypeName;
	private String roomTypeDesc;
	private String dormBuildName;
	private String dormRoomName;
	private String areaName;
	/**
	 * The nine charge fields are Float, which keeps about seven significant digits. For example,
	 * 0.1f is held as roughly 0.100000001, and 123456.78f comes back as 123456.78125.
	 */
	private Float firstMonthPri;
	private Float lastMonthPri;
	/**
	 * totalPrice is stored, not computed, so setting perMonthPri, monthCount or any other charge
	 * leaves it unchanged until setTotalPrice is called.
	 */
	private Float totalPrice;
	private Float perMonthPri;
	private Float electriPrice;
	private Float waterPrice;
	private Float managePrice;
	private Float stayPrice;
	private Float otherPrice;
	/**
	 * monthCount and the Float amounts are wrapper types, and unboxing a null one into an int or
	 * float throws NullPointerException.
	 */
	private Integer monthCount;
	/**
	 * roomBedNo and roomBedName sit beside bedNum with no link between them, and each is set and
	 * read on its own.
	 */
	private String roomBedNo;
	private String roomBedName;

	public String getAreaName() {
		return areaName;
	}

	public String getBedNum() {
		return bedNum;
	}

	public String getDormBuildName() {
		return dormBuildName;
	}

	public Long getDormId() {
		return dormId;
	}

	public String getDormRoomName() {
		return dormRoomName;
	}

	public Float getElectriPrice() {
		return electriPrice;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getFacName() {
		return facName;
	}

	public Float getFirstMonthPri() {
		return firstMonthPri;
	}

	public Date getInDate() {
		return inDate;
	}

	public String getIsIn() {
		return isIn;
	}

	public Float getLastMonthPri() {
		return lastMonthPri;
	}

	public Float getManagePrice() {
		return managePrice;
	}

	public Integer getMonthCount() {
		return monthCount;
	}

	public Float getOtherPrice() {
		return otherPrice;
	}

	public Date getOutDate() {
		return outDate;
	}

	public Float getPerMonthPri() {
		return perMonthPri;
	}

	public String getReasonType() {
		return reasonType;
	}

	public String getRoomBedName() {
		return roomBedName;
	}

	public String getRoomBedNo() {
		return roomBedNo;
	}

	public String getRoomTypeDesc() {
		return roomTypeDesc;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getRoomTypeNo() {
		return roomTypeNo;
	}

	public Float getStayPrice() {
		return stayPrice;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public Float getWaterPrice() {
		return waterPrice;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}

	public void setDormBuildName(String dormBuildName) {
		this.dormBuildName = dormBuildName;
	}

	public void setDormId(Long dormId) {
		this.dormId = dormId;
	}

	public void setDormRoomName(String dormRoomName) {
		this.dormRoomName = dormRoomName;
	}

	public void setElectriPrice(Float electriPrice) {
		this.electriPrice = electriPrice;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setFacName(String facName) {
		this.facName = facName;
	}

	public void setFirstMonthPri(Float firstMonthPri) {
		this.firstMonthPri = firstMonthPri;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}

	public void setIsIn(String isIn) {
		this.isIn = isIn;
	}

	public void setLastMonthPri(Float lastMonthPri) {
		this.lastMonthPri = lastMonthPri;
	}

	public void setManagePrice(Float managePrice) {
		this.managePrice = managePrice;
	}

	public void setMonthCount(Integer monthCount) {
		this.monthCount = monthCount;
	}

	public void setOtherPrice(Float otherPrice) {
		this.otherPrice = otherPrice;
	}

	public void setOutDate(Date outDate) {
		this.outDate = outDate;
	}

	public void setPerMonthPri(Float perMonthPri) {
		this.perMonthPri = perMonthPri;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public void setRoomBedName(String roomBedName) {
		this.roomBedName = roomBedName;
	}

	public void setRoomBedNo(String roomBedNo) {
		this.roomBedNo = roomBedNo;
	}

	public void setRoomTypeDesc(String roomTypeDesc) {
		this.roomTypeDesc = roomTypeDesc;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public void setRoomTypeNo(String roomTypeNo) {
		this.roomTypeNo = roomTypeNo;
	}

	public void setStayPrice(Float stayPrice) {
		this.stayPrice = stayPrice;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setWaterPrice(Float waterPrice) {
		this.waterPrice = waterPrice;
	}
}
