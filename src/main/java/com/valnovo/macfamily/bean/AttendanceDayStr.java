/*
 * Holds the display fields for one attendance day as a plain bean with no logic: the date, punch
 * text, leave and overtime marks, shift text, absence opinion and an exception label. Unlike
 * Atteemployment and the bonus beans, it extends no base class.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class AttendanceDayStr {

    // 异常标记 no
    private boolean abnormal;
    
    // 打卡的时间 no
    private String attStr;
    
    // 请假标记 no
    private String lavStr;
    
    // 加班标记 no
    private String omsStr;
    
    // 班别标记 yes
    private String altStr;
    
    // "缺勤"的意见 yes
    private String qqAlt;
    
	// 异常标签 yes
    private String mark;
    
    // 班别描述 yes
    private String workTypeStr;

    // 日期 yes
    private Date attDate;

    public Date getAttDate() {
		return attDate;
	}

	public void setAttDate(Date attDate) {
		this.attDate = attDate;
	}

	public String getAltStr() {
		return altStr;
	}

	public String getAttStr() {
		return attStr;
	}

	public String getLavStr() {
		return lavStr;
	}

	public String getMark() {
		return mark;
	}

	public String getOmsStr() {
		return omsStr;
	}

	public String getWorkTypeStr() {
		return workTypeStr;
	}

	/**
	 * The flag is a primitive boolean, so a new object reports false until setAbnormal(true) is
	 * called.
	 */
	public boolean isAbnormal() {
		return abnormal;
	}

	public void setAbnormal(boolean abnormal) {
		this.abnormal = abnormal;
	}

	public void setAltStr(String altStr) {
		this.altStr = altStr;
	}

	public void setAttStr(String attStr) {
		this.attStr = attStr;
	}

	public void setLavStr(String lavStr) {
		this.lavStr = lavStr;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setOmsStr(String omsStr) {
		this.omsStr = omsStr;
	}

	public void setWorkTypeStr(String workTypeStr) {
		this.workTypeStr = workTypeStr;
	}
	
    /**
     * Spelled with a lowercase q after get and set, unlike the other accessors; name-based mappers
     * that decapitalise the rest still derive the property qqAlt.
     */
    public String getqqAlt() {
		return qqAlt;
	}

	public void setqqAlt(String qqAlt) {
		this.qqAlt = qqAlt;
	}
}
