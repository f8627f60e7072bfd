/*
 * Holds the id, name and department of a song-request target.
 */
package com.valnovo.macfamily.bean;

// 点歌对象: a person (empNo) or a department (deptNo) a song request is sent to
public class RequestSongTarget extends BaseProperties {

	/**
	 * Only written through setTargetNo and never read back in this class, while targetName and
	 * targetDept are only read, so they come from outside.
	 */
	private String targetNo;
	private String targetName;
	private String targetDept;

	public void setTargetNo(String targetNo) {
		this.targetNo = targetNo;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getTargetDept() {
		return targetDept;
	}

}
