/*
 * Holds one library book: code, title, category and shelf, author, publisher and date, price and
 * how it was acquired, loan counts, status, audit fields, and lists of attached files and pre-loan
 * records. It extends BaseProperties and adds the fields below. Each method reads or writes a
 * single field, so no relation between fields is enforced, for example between status and the loan
 * counts.
 */
package com.valnovo.macfamily.bean.librarybean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.Date;
import java.util.List;

/**
 * 图书表
 * 
 *
 */
public class BkLiber extends BaseProperties {
    /**
     * Long, null until set. BkLoanrecord and BkPreloanrecord each carry a Long liberId of the same
     * type.
     */
    private Long id;
    private String editor;

	//图书编号
	private String code;

	//书名
	private String name;
    private String categoryNo;
    private String affixGroupNo;
    private String bookrack;
    private String libercategory;
    private Long libraryId;
    private String author;
    private String characterFlag;	//书籍品质（新旧）
    private Long version;
	private String creator;
	private Date createdate;
	private String remark;
	private String publishcompany;  //出版社    
    private Date publishdate;//出版日期  
    /**
     * A primitive float, so an unset price reads 0.0, the same as a price set to zero. Whether
     * money was paid is kept separately in moneytype and source.
     */
    private float price;//价格为元  
    private String source;//购买，赠送 
    private String moneytype;//是否花钱免费赠送  
    /**
     * shortloanamount and longloanamount are ints that start at 0. Only their setters change them;
     * nothing here adjusts them when a loan is recorded.
     */
    private int shortloanamount;
    private int longloanamount;
    /**
     * status and statusremark are free text, and no allowed values are checked here.
     */
    private String status;
    private String statusremark;
    private Date editdate;
    /**
     * This list and preloanrecordList are both stored and returned by reference, with no copy and
     * no null check.
     */
    private List<BkAffixfile> bookFileList;
    public String getAffixGroupNo() {
		return affixGroupNo;
	}
	public String getAuthor() {
		return author;
	}
	public List<BkAffixfile> getBookFileList() {
		return bookFileList;
	}
	public String getBookrack() {
		return bookrack;
	}
	public String getCategoryNo() {
		return categoryNo;
	}
	public String getCharacterFlag() {
		return characterFlag;
	}
	public String getCode() {
		return code;
	}
	public String getContent() {
		return content;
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
	public Long getId() {
		return id;
	}
	public String getLibercategory() {
		return libercategory;
	}
	public Long getLibraryId() {
		return libraryId;
	}
	public int getLongloanamount() {
		return longloanamount;
	}
	public String getMoneytype() {
		return moneytype;
	}
	public String getName() {
		return name;
	}
	/**
	 * Each BkPreloanrecord in this list has its own liberId. Nothing here checks that it equals
	 * this book's id.
	 */
	public List<BkPreloanrecord> getPreloanrecordList() {
		return preloanrecordList;
	}
	public float getPrice() {
		return price;
	}
	public String getPublishcompany() {
		return publishcompany;
	}
	public Date getPublishdate() {
		return publishdate;
	}
	public String getRemark() {
		return remark;
	}
	public int getShortloanamount() {
		return shortloanamount;
	}
	public String getSource() {
		return source;
	}
	public String getStatus() {
		return status;
	}
	public String getStatusremark() {
		return statusremark;
	}
	public Long getVersion() {
		return version;
	}
	public void setAffixGroupNo(String affixGroupNo) {
		this.affixGroupNo = affixGroupNo;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setBookFileList(List<BkAffixfile> bookFileList) {
		this.bookFileList = bookFileList;
	}
	public void setBookrack(String bookrack) {
		this.bookrack = bookrack;
	}
	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}
	public void setCharacterFlag(String characterFlag) {
		this.characterFlag = characterFlag;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setContent(String content) {
		this.content = content;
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
	public void setId(Long id) {
		this.id = id;
	}
	public void setLibercategory(String libercategory) {
		this.libercategory = libercategory;
	}
	public void setLibraryId(Long libraryId) {
		this.libraryId = libraryId;
	}
	public void setLongloanamount(int longloanamount) {
		this.longloanamount = longloanamount;
	}
	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPreloanrecordList(List<BkPreloanrecord> preloanrecordList) {
		this.preloanrecordList = preloanrecordList;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setPublishcompany(String publishcompany) {
		this.publishcompany = publishcompany;
	}
	public void setPublishdate(Date publishdate) {
		this.publishdate = publishdate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShortloanamount(int shortloanamount) {
		this.shortloanamount = shortloanamount;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatusremark(String statusremark) {
		this.statusremark = statusremark;
	}
	public void setVersion(Long version) {
		this.version = version;
	}
	/**
	 * Declared after the accessors that use it. Java resolves field names inside methods
	 * regardless of declaration order, so getContent and setContent work like the other accessors.
	 */
	private String content;
    private List<BkPreloanrecord> preloanrecordList;
}
