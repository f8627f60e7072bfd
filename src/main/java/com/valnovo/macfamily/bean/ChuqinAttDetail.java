/*
 * Holds seven String values (two numbered start and end pairs, plus alt, remk and workStart1S),
 * each read and written through its own get and set pair with no other logic.
 */
package com.valnovo.macfamily.bean;

public class ChuqinAttDetail extends BaseProperties {

	private String workStart1;
	private String workEnd1;
	private String workStart2;
	private String workEnd2;
	private String alt;
	private String remk;
	/**
	 * Stored and returned independently of workStart1; no method here derives one from the other.
	 */
	private String workStart1S;

	/**
	 * Accessor names keep the field's lower-case first letter right after get or set, so callers
	 * use getalt and setalt.
	 */
	public String getalt() {
		return alt;
	}

	public String getremk() {
		return remk;
	}

	public String getworkEnd1() {
		return workEnd1;
	}

	public String getworkEnd2() {
		return workEnd2;
	}

	public String getworkStart1() {
		return workStart1;
	}

	public String getworkStart1S() {
		return workStart1S;
	}

	public String getworkStart2() {
		return workStart2;
	}

	public void setalt(String alt) {
		this.alt = alt;
	}

	public void setremk(String remk) {
		this.remk = remk;
	}

	public void setworkEnd1(String workEnd1) {
		this.workEnd1 = workEnd1;
	}

	public void setworkEnd2(String workEnd2) {
		this.workEnd2 = workEnd2;
	}

	public void setworkStart1(String workStart1) {
		this.workStart1 = workStart1;
	}

	public void setworkStart1S(String workStart1S) {
		this.workStart1S = workStart1S;
	}

	public void setworkStart2(String workStart2) {
		this.workStart2 = workStart2;
	}
}
