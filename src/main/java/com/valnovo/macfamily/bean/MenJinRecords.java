/*
 * Holds one record's card time as a Date and a position string, plus whatever BaseProperties
 * declares; both fields start null.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class MenJinRecords extends BaseProperties {
    private Date cardtime;
    private String pos;
	public Date getCardtime() {
		return cardtime;
	}
	public String getPos() {
		return pos;
	}
	public void setCardtime(Date cardtime) {
		this.cardtime = cardtime;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
}
