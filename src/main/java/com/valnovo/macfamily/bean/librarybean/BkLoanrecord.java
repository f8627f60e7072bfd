/*
 * Records one book loan: borrower number, the book's id and title, the start date of the loan or
 * renewal, the due date, the return date, and int flags for renewal, long-term loan and pay
 * deduction. The class only stores these values. No method computes the due date or checks the
 * order of the dates.
 */
package com.valnovo.macfamily.bean.librarybean;

import java.util.Date;

public class BkLoanrecord {
	
	private Long id;
	/**
	 * Long, the same type as BkLiber.id. Nothing here checks that a matching book exists.
	 */
	private Long liberId;
	private String userno;
	private String creator;
	private Date createdate;
	private String editor;
	private Date editdate;
	private Long version;
    /**
     * A primitive int, so it reads 0 when never set, unlike the nullable Integer totalCount in
     * BkEbook.
     */
    private int totalCount;
	/** 流水号 */
	private String code;
	
	/** 书名 */
    private String name;
    /**
     * 借书/续借日期
     */
    private Date startdate;
    /**
     * 到期日期
     */
    private Date plandate;
    /**
     * 还书日期
     */
    private Date finishdate;
    /**
     * 续借标志，是否允许续借
     */
    private int isrenew;
    /**
     * 长期借阅标志，是否为长期还书
     */
    private int islongloan;
    /**
     * 是否被扣薪
     */
    private int isdeduct;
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
	/**
	 * Returns null until setFinishdate is called. The class never compares it with plandate.
	 */
	public Date getFinishdate() {
		return finishdate;
	}
	public Long getId() {
		return id;
	}
	/**
	 * isdeduct, islongloan and isrenew are ints, not booleans, and start at 0. Any integer is
	 * accepted, and which value means yes is not fixed here.
	 */
	public int getIsdeduct() {
		return isdeduct;
	}
	public int getIslongloan() {
		return islongloan;
	}
	public int getIsrenew() {
		return isrenew;
	}
	public Long getLiberId() {
		return liberId;
	}
	public String getName() {
		return name;
	}
	public Date getPlandate() {
		return plandate;
	}
	public String getRemark() {
		return remark;
	}
	public Date getStartdate() {
		return startdate;
	}
	public int getTotalCount() {
		return totalCount;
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
	public void setFinishdate(Date finishdate) {
		this.finishdate = finishdate;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setIsdeduct(int isdeduct) {
		this.isdeduct = isdeduct;
	}
	public void setIslongloan(int islongloan) {
		this.islongloan = islongloan;
	}
	public void setIsrenew(int isrenew) {
		this.isrenew = isrenew;
	}
	public void setLiberId(Long liberId) {
		this.liberId = liberId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlandate(Date plandate) {
		this.plandate = plandate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public void setVersion(Long version) {
		this.version = version;
	}
    
    
}
