/*
 * Groups a list of AtteedanceDayTai records under one cardTimeDay string. Nothing checks that the
 * records' own cardTimeDay values match this one.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

/**
 * 日考勤姓名信息 
 *
 */
public class AtteedanceTaiInfo {

	private List<AtteedanceDayTai> atteedanceDayTaiList;
	private String cardTimeDay;

	public List<AtteedanceDayTai> getAtteedanceDayTaiList() {
		return atteedanceDayTaiList;
	}


	public String getCardTimeDay() {
		return cardTimeDay;
	}

	public void setAtteedanceDayTaiList(
			List<AtteedanceDayTai> atteedanceDayTaiList) {
		this.atteedanceDayTaiList = atteedanceDayTaiList;
	}

	


	public void setCardTimeDay(String cardTimeDay) {
		this.cardTimeDay = cardTimeDay;
	}
	

	
}
