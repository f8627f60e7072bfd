/*
 * Records one reservation of a book ahead of a loan: book id, borrower number, reservation code
 * and status, reservation date, start and end dates, expected due date, remark and audit fields.
 * Each method reads or writes one field, and no rules on date order or status are applied.
 */
package com.valnovo.macfamily.bean.librarybean;

import java.util.Date;

public class BkPreloanrecord {
	/**
	 * Unlike the Long keys of the other library beans, this key is a String, so code that handles
	 * ids across these types cannot treat them as one numeric type.
	 */
	private String id;
	private Long liberId;//图书id
	private String userno;
	private String creator;
	private Date createdate;
	private String editor;
	private Date editdate;
	private Long version;
	
	/** 预借流水号 */
	private String code;
	
	/** 预借状态 */
	private int status;
	
	/** 书名 */
    private String name;
    /**
     * 预借日期
     */
    private Date preloaddate;
    
    /**
     * 开始日期
     */
    private Date startdate;
    
    /**
     * 结束日期
     */
    private Date enddate;
    
    /**
     * 实际预期到期时间
     */
    private Date factloandate;
    
    /**
     * 备注
     */
    private String remark;
	public String getCode() {
		return code;
	}
	public Date getCreatedate() {
		return createdate;
	}
	public String getCreator() {
		return creator;
	}
	public Date getEditdate() {
		return editdate;
	}
	public String getEditor() {
		return editor;
	}
	public Date getEnddate() {
		return enddate;
	}
	/**
	 * Kept separately from enddate. Neither setter updates the other field.
	 */
	public Date getFactloandate() {
		return factloandate;
	}
	public String getId() {
		return id;
	}
	public Long getLiberId() {
		return liberId;
	}
	public String getName() {
		return name;
	}
	public Date getPreloaddate() {
		return preloaddate;
	}
	public String getRemark() {
		return remark;
	}
	public Date getStartdate() {
		return startdate;
	}
	/**
	 * A primitive int that reads 0 until set, so a new record looks the same as one deliberately
	 * set to status 0.
	 */
	public int getStatus() {
		return status;
	}
	public String getUserno() {
		return userno;
	}
	public Long getVersion() {
		return version;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setEditdate(Date editdate) {
		this.editdate = editdate;
	}
	public void setEditor(String editor) {
		this.editor = editor;
	}
	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}
	public void setFactloandate(Date factloandate) {
		this.factloandate = factloandate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLiberId(Long liberId) {
		this.liberId = liberId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPreloaddate(Date preloaddate) {
		this.preloaddate = preloaddate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public void setVersion(Long version) {
		this.version = version;
	}
}
