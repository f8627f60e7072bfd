/*
 * Carries one activity's details: name, status, times, place, contact fields, signup limits and
 * counts, cover and detail paths, and an attachment list. Getters and setters store and return
 * values as given, with no validation and no checks on the order of times.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class ActivityInfo  {


	private Long activityInfoId; // Set and Get activityInfoId
	private String affixGroupNo;
	private String activityName;
	private String status;
	private Date startTime; // 活动开始时间 Set and Get startTime
	private Date endTime; // 活动结束时间 Set and Get endTime
	private String place; // 集合地址 Set and Get place
	private String adviceEmpName;
	private String adviceEmpNo;
	private String adviceTelephone;
	/**
	 * A Long, so it can be null; compare it with enterCount only after a null check.
	 */
	private Long enterLimit; // 报名上限 Set and Get enterLimit
	private String htmlContentUrl; // 详情连接地址 Set and Get htmlContentUrl
	private String coverImgPath; // 封面 Set and Get coverImgPath
	private Date signStartTime; // 开始报名时间 Set and Get signStartTime
	private Date signEndTime; // 报名截止时间 Set and Get signEndTime
	private String isEnter; // 活动是否参加 Set and Get isEnter
	/**
	 * Primitive int, so an unset count reads as 0 rather than null.
	 */
	private int enterCount;// 已报名人数
	private int totalCount;// 总报名人数
	/**
	 * The getter hands back this same list object, so changes made through it change this bean.
	 */
	private List<FileInfo> affixList;

	public Long getActivityInfoId() {
		return activityInfoId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getAdviceEmpName() {
		return adviceEmpName;
	}

	public String getAdviceEmpNo() {
		return adviceEmpNo;
	}

	public String getAdviceTelephone() {
		return adviceTelephone;
	}

	public String getAffixGroupNo() {
		return affixGroupNo;
	}

	public List<FileInfo> getAffixList() {
		return affixList;
	}

	public String getCoverImgPath() {
		return coverImgPath;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getEnterCount() {
		return enterCount;
	}

	public Long getEnterLimit() {
		return enterLimit;
	}

	public String getHtmlContentUrl() {
		return htmlContentUrl;
	}

	public String getIsEnter() {
		return isEnter;
	}

	public String getPlace() {
		return place;
	}

	public Date getSignEndTime() {
		return signEndTime;
	}

	public Date getSignStartTime() {
		return signStartTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setActivityInfoId(Long activityInfoId) {
		this.activityInfoId = activityInfoId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setAdviceEmpName(String adviceEmpName) {
		this.adviceEmpName = adviceEmpName;
	}

	public void setAdviceEmpNo(String adviceEmpNo) {
		this.adviceEmpNo = adviceEmpNo;
	}

	public void setAdviceTelephone(String adviceTelephone) {
		this.adviceTelephone = adviceTelephone;
	}

	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}

	public void setAffixList(List<FileInfo> affixList) {
		this.affixList = affixList;
	}

	public void setCoverImgPath(String coverImgPath) {
		this.coverImgPath = coverImgPath;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setEnterCount(int enterCount) {
		this.enterCount = enterCount;
	}

	public void setEnterLimit(Long enterLimit) {
		this.enterLimit = enterLimit;
	}

	public void setHtmlContentUrl(String htmlContentUrl) {
		this.htmlContentUrl = htmlContentUrl;
	}

	public void setIsEnter(String isEnter) {
		this.isEnter = isEnter;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setSignEndTime(Date signEndTime) {
		this.signEndTime = signEndTime;
	}

	public void setSignStartTime(Date signStartTime) {
		this.signStartTime = signStartTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
