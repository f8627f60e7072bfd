/*
 * Holds one room application record with plain getters and setters, and adds a comparison that
 * checks whether two records agree on six fields: areaType, roomName, bedNo, applyFile and the
 * special begin and end dates. All other fields, including ids, state and applicant data, are
 * ignored by it.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class RoomApplyInfo {
	private String affixGroupNo;
	
	private Long age;
	
	private Date applyDate;
	
	private String applyFile;
	
	private String applyNo;
	
	private String applyType;
	
	private String areaType;
	
	private String bedNo;
	
	private String costNo;
	
	private String empNo;
	
	private String formNo;
	
	private String mobilePhone;
	
	private String ownerDept;
	
	private String rejectReason;
	
	private String roomName;
	
	private Date specialBeginDate;
	
	private Date specialEndDate;
	
	private Long specialWomanBedId;
	
	private Long specialWroomApplyHId;
	
	private String state;

	/**
	 * Overloads rather than overrides Object.equals, so collections and equals(Object) calls still
	 * compare by identity, and hashCode is left as inherited. The result starts true and every
	 * check runs, any mismatch clearing it, with no early exit. A null argument throws
	 * NullPointerException at the first getter.
	 */
	public boolean equals(RoomApplyInfo applyInfo) {
		boolean flag = true;
		// areaType and, further down, bedNo are compared only when both sides are non-null; if
		// either is null that field is treated as matching.
		if(applyInfo.getAreaType() != null && areaType != null && !applyInfo.getAreaType().equals(areaType))
			flag = false;
		// Asymmetric: if only this roomName is set the result is false, but if only the argument's
		// is set the field still matches, so a.equals(b) can differ from b.equals(a); e.g. this
		// "A" vs argument null gives false, this null vs argument "A" gives true.
		if(applyInfo.getRoomName() != null && roomName != null) {
			if(!applyInfo.getRoomName().equals(roomName == null ? "" : roomName))
				flag = false;
		} else if(roomName != null)
			flag = false;
		if(applyInfo.getBedNo() != null && bedNo != null && !applyInfo.getBedNo().equals(bedNo))
			flag = false;
		// A null applyFile here counts as the empty string when the argument has one, so argument
		// "" matches this null, while argument null matches only this null.
		if(applyInfo.getApplyFile() != null) {
			if(!applyInfo.getApplyFile().equals(applyFile == null ? "" : applyFile))
				flag = false;
		} else if(applyFile != null)
			flag = false;
		// Dates match only when both are null or both hold the same millisecond value from
		// getTime; one null and one set gives false.
		if(applyInfo.getSpecialBeginDate() != null) {
			if(specialBeginDate == null || applyInfo.getSpecialBeginDate().getTime() != specialBeginDate.getTime())
				flag = false;
		} else if(specialBeginDate != null)
			flag = false;
		if(applyInfo.getSpecialEndDate() != null) {
			if(specialEndDate == null || applyInfo.getSpecialEndDate().getTime() != specialEndDate.getTime())
				flag = false;
		} else if(specialEndDate != null)
			flag = false;
		return flag;
	}

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public Long getAge() {
		return age;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public String getApplyFile() {
		return applyFile;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public String getApplyType() {
		return applyType;
	}

	public String getAreaType() {
		return areaType;
	}

	public String getBedNo() {
		return bedNo;
	}

	public String getCostNo() {
		return costNo;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getFormNo() {
		return formNo;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRoomName() {
		return roomName;
	}

	public Date getSpecialBeginDate() {
		return specialBeginDate;
	}

	public Date getSpecialEndDate() {
		return specialEndDate;
	}

	public Long getSpecialWomanBedId() {
		return specialWomanBedId;
	}

	public Long getSpecialWroomApplyHId() {
		return specialWroomApplyHId;
	}

	public String getState() {
		return state;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setAge(Long age) {
		this.age = age;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public void setApplyFile(String applyFile) {
		this.applyFile = applyFile;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public void setCostNo(String costNo) {
		this.costNo = costNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setSpecialBeginDate(Date specialBeginDate) {
		this.specialBeginDate = specialBeginDate;
	}

	public void setSpecialEndDate(Date specialEndDate) {
		this.specialEndDate = specialEndDate;
	}

	public void setSpecialWomanBedId(Long specialWomanBedId) {
		this.specialWomanBedId = specialWomanBedId;
	}

	public void setSpecialWroomApplyHId(Long specialWroomApplyHId) {
		this.specialWroomApplyHId = specialWroomApplyHId;
	}

	public void setState(String state) {
		this.state = state;
	}
	
}
