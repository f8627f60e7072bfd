/*
 * Carries one e-book's catalogue data together with reading state, such as progress, the
 * reading-log key, click count and download path, plus the list of its uploaded files. Its only
 * logic is in setId and setBkEbookId. Each of them writes both id fields, so once either is called
 * the two hold the same value. There are two sets of audit fields: creater, createDate, modifyUser
 * and modifyDate, and also creator, createdate, editor and editdate. No method links the two sets,
 * so filling one leaves the other null.
 */
package com.valnovo.macfamily.bean.librarybean;

import java.util.Date;
import java.util.List;

/**
 * 电子书文件实体类
 *
 */
public class BkEbook {
	
	private Long id;
	
	private Long bkEbookId;
	
	private String creater;
	
	private String userNo;
	
	private Date createDate;
	
	private String modifyUser;
	
	private Date modifyDate;
	
	/**
	 * Long, so null until set. This class never checks or increments it.
	 */
	private Long version;
	
	//书名
	private String bookname;
	
	//作者
	private String author;
	
	//主分类
	private String maintype;
	
	//类型
	private String linkName;
	
	//出版社
	private String publishcompany;
	
	private String content;
	
	//是否有效
	private String isEnable;
	
	//阅读进度
	private int readRate;
	
	//点击数
	private Long clicknumber;
	
	//阅读进度表主键
	private Long eUserReadLogId;
	
	//表主键
	private Long ebookId;
	
	//分类名称
	private String categoryName;
	
	//下载地址
	private String downLoadPath;
	
	private String ownerDept;
	
	private Date createdate;
	
	private String creator;
	
	private Date editdate;
	
	private String editor;
	
	/**
	 * Integer, so null when no total was set.
	 */
	private Integer totalCount;
	
	//电子书上传文件集合
	private List<BkAffixfile> eBookFileList;

	public String getAuthor() {
		return author;
	}

	public Long getBkEbookId() {
		return bkEbookId;
	}

	public String getBookname() {
		return bookname;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public Long getClicknumber() {
		return clicknumber;
	}

	public String getContent() {
		return content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public String getCreater() {
		return creater;
	}

	public String getCreator() {
		return creator;
	}

	public String getDownLoadPath() {
		return downLoadPath;
	}

	public Long getEbookId() {
		return ebookId;
	}

	public Date getEditdate() {
		return editdate;
	}

	public String getEditor() {
		return editor;
	}

	public Long getId() {
		return id;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getMaintype() {
		return maintype;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public String getPublishcompany() {
		return publishcompany;
	}

	/**
	 * A primitive int, so it reads 0 when never set and cannot mark a value as unknown. No range
	 * is enforced.
	 */
	public int getReadRate() {
		return readRate;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public String getUserNo() {
		return userNo;
	}

	public Long getVersion() {
		return version;
	}

	/**
	 * The lowercase e after get keeps the JavaBeans property name as eBookFileList. Renaming the
	 * method to getEBookFileList would make the introspector report EBookFileList instead. Returns
	 * the stored list, not a copy.
	 */
	public List<BkAffixfile> geteBookFileList() {
		return eBookFileList;
	}

	public Long geteUserReadLogId() {
		return eUserReadLogId;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	// id 与 bkEbookId 保持同步
	public void setBkEbookId(Long bkEbookId) {
		// Example: setBkEbookId(12L) sets both id and bkEbookId to 12. A later setId(30L) sets
		// both to 30, so the last call wins. A null argument clears both fields.
		this.bkEbookId = bkEbookId;
		this.id = bkEbookId;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setClicknumber(Long clicknumber) {
		this.clicknumber = clicknumber;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDownLoadPath(String downLoadPath) {
		this.downLoadPath = downLoadPath;
	}

	/**
	 * ebookId is separate from id and bkEbookId. Setting it does not touch them, and their setters
	 * do not touch it.
	 */
	public void setEbookId(Long ebookId) {
		this.ebookId = ebookId;
	}

	public void setEditdate(Date editdate) {
		this.editdate = editdate;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setId(Long id) {
		this.id = id;
		this.bkEbookId = id;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public void setPublishcompany(String publishcompany) {
		this.publishcompany = publishcompany;
	}

	public void setReadRate(int readRate) {
		this.readRate = readRate;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public void seteBookFileList(List<BkAffixfile> eBookFileList) {
		this.eBookFileList = eBookFileList;
	}

	public void seteUserReadLogId(Long eUserReadLogId) {
		this.eUserReadLogId = eUserReadLogId;
	}

	
	
}
