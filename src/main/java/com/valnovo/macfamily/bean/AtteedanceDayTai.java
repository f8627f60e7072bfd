/*
 * Holds one employee's card record for a day: employee number and name, card number, place,
 * factory, and the card time. The time is kept both as a Date and as separate day and hour
 * strings, and nothing here keeps them in step.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * 日考勤详细临时信息 
 *
 */
public class AtteedanceDayTai {

	private String empNo;				//员工號
	
	private String empName;				//员工名
	
	private String idNoarea;			//签卡地点
	
	private String cardEmpNo;			//卡号
	
	
	private Date cardTime;			//签卡日期
	
	/**
	 * Not derived from cardTime; setting one does not update the other, so both must be set to
	 * stay consistent.
	 */
	private String cardTimeDay;			//签卡日期
	
	/**
	 * Set separately from cardTime and cardTimeDay, with no format check in the setter.
	 */
	private String cardTimeHour;		//考勤时间（时分秒）
	
	private String idFactory;		//工厂

	public String getCardEmpNo() {
		return cardEmpNo;
	}

	public Date getCardTime() {
		return cardTime;
	}

	public String getCardTimeDay() {
		return cardTimeDay;
	}

	public String getCardTimeHour() {
		return cardTimeHour;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpNo() {
		return empNo;
	}

	public String getIdFactory() {
		return idFactory;
	}

	public String getIdNoarea() {
		return idNoarea;
	}

	public void setCardEmpNo(String cardEmpNo) {
		this.cardEmpNo = cardEmpNo;
	}

	public void setCardTime(Date cardTime) {
		this.cardTime = cardTime;
	}

	public void setCardTimeDay(String cardTimeDay) {
		this.cardTimeDay = cardTimeDay;
	}

	public void setCardTimeHour(String cardTimeHour) {
		this.cardTimeHour = cardTimeHour;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public void setIdFactory(String idFactory) {
		this.idFactory = idFactory;
	}

	public void setIdNoarea(String idNoarea) {
		this.idNoarea = idNoarea;
	}

	
}
