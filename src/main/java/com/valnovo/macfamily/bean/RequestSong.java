/*
 * Holds one song request in private fields with plain getters and setters, plus whatever
 * BaseProperties declares. It keeps both a nested Song object and separate songId, songName and
 * singer values, and nothing here keeps them consistent, so whoever fills the object decides which
 * one is current. Lists and dates are stored and returned by reference.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;
import java.util.List;

public class RequestSong extends BaseProperties {
	
	private String formNo;

    /**
     * A primitive boolean, so it defaults to false and cannot be null.
     */
    private boolean isPlay;
	
	private String periods;
	
	/**
	 * java.util.Date is mutable and the setter stores the caller's instance, so changing that Date
	 * afterwards also changes this request's play date.
	 */
	private Date playDate;
	
	private String rejectReason;

	private String requestDept;

	private String requestEmpName;
	
	private String requestEmpNo;
	
	private String requestMobilePhone;
	
	private Long requestSongId;
	
	private String requestTelephone;
	
	private String singer;
	
	/**
	 * Set independently of songId, songName and singer; setSong does not copy any of its values
	 * into those fields.
	 */
	private Song song;
	
	private Long songId;
	
	private String songName;
	
	private String status;
	
	/**
	 * The setter keeps the given list itself, not a copy, so later adds or removes by the caller,
	 * or by anyone using getTargetList, change this request's targets; null is accepted.
	 */
	private List<RequestSongTarget> targetList;
	
	private String targetType;
	
	/**
	 * Kept as a String, so no numeric parsing or range check happens here.
	 */
	private String wishLength;
	
	private String wishType;
	
	private String wishes;

	public String getFormNo() {
		return formNo;
	}
	/**
	 * Named getIsPlay instead of isPlay, so JavaBeans-style introspection sees a property called
	 * isPlay, matching setIsPlay.
	 */
	public boolean getIsPlay() {
		return isPlay;
	}

	public String getPeriods() {
		return periods;
	}

	public Date getPlayDate() {
		return playDate;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRequestDept() {
		return requestDept;
	}

	public String getRequestEmpName() {
		return requestEmpName;
	}

	public String getRequestEmpNo() {
		return requestEmpNo;
	}

	public String getRequestMobilePhone() {
		return requestMobilePhone;
	}

	public Long getRequestSongId() {
		return requestSongId;
	}

	public String getRequestTelephone() {
		return requestTelephone;
	}

	public String getSinger() {
		return singer;
	}

	public Song getSong() {
		return song;
	}

	public Long getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public String getStatus() {
		return status;
	}

	public List<RequestSongTarget> getTargetList() {
		return targetList;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getWishLength() {
		return wishLength;
	}

	public String getWishType() {
		return wishType;
	}

	public String getWishes() {
		return wishes;
	}

	public void setFormNo(String formNo) {
		this.formNo = formNo;
	}

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setPlayDate(Date playDate) {
		this.playDate = playDate;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRequestDept(String requestDept) {
		this.requestDept = requestDept;
	}

	public void setRequestEmpName(String requestEmpName) {
		this.requestEmpName = requestEmpName;
	}

	public void setRequestEmpNo(String requestEmpNo) {
		this.requestEmpNo = requestEmpNo;
	}

	public void setRequestMobilePhone(String requestMobilePhone) {
		this.requestMobilePhone = requestMobilePhone;
	}

	public void setRequestSongId(Long requestSongId) {
		this.requestSongId = requestSongId;
	}

	public void setRequestTelephone(String requestTelephone) {
		this.requestTelephone = requestTelephone;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setSong(Song song) {
		this.song = song;
	}

	public void setSongId(Long songId) {
		this.songId = songId;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTargetList(List<RequestSongTarget> targetList) {
		this.targetList = targetList;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setWishLength(String wishLength) {
		this.wishLength = wishLength;
	}

	public void setWishType(String wishType) {
		this.wishType = wishType;
	}

	public void setWishes(String wishes) {
		this.wishes = wishes;
	}
	
}
