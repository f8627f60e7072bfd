/*
 * Holds one computed result of day and hour figures plus a message, with plain accessors and no
 * base class; the numeric fields are primitives, so unset values read as 0 and the message as
 * null.
 */
package com.valnovo.macfamily.bean;

public class RealDayRes {
	
	private float actualDay;
	
	private int conDay;
	
	private float leaveHour;
	
	private String message;

	public float getActualDay() {
		return actualDay;
	}

	public int getConDay() {
		return conDay;
	}

	public float getLeaveHour() {
		return leaveHour;
	}

	public String getMessage() {
		return message;
	}

	public void setActualDay(float actualDay) {
		this.actualDay = actualDay;
	}

	public void setConDay(int conDay) {
		this.conDay = conDay;
	}

	public void setLeaveHour(float leaveHour) {
		this.leaveHour = leaveHour;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
