/*
 * Read-only credit data; with getters only, the fields are filled reflectively or stay null.
 */
package com.valnovo.macfamily.bean;

// 专业学分: one credit line of an education score
public class SpecializedScore extends BaseProperties {

	private String creditInfo;
	private String creditNo;
	/**
	 * Boxed Float, null when absent; unboxing for sums needs a null check.
	 */
	private Float specialScore;

	public String getCreditInfo() {
		return creditInfo;
	}

	public String getCreditNo() {
		return creditNo;
	}

	public Float getSpecialScore() {
		return specialScore;
	}

}
