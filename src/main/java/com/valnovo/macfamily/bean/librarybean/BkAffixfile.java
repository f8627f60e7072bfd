/*
 * Describes one stored file record: display name, storage path, category, place, creator, creation
 * date and size. BkEbook and BkLiber each carry a list of these, so one record type serves the
 * files of both.
 */
package com.valnovo.macfamily.bean.librarybean;

import java.util.Date;

public class BkAffixfile {
	
	private Long id;
	private String name; // 文件名称
    private String filename;//路径
    private Date createdate;
    private String creator;
    private String category; // 文件类型
    /**
     * Typed as String, so a Long key such as BkLiber.id must be turned into text before it can be
     * stored here.
     */
    private String linkname; // 关联的id
    private String storeplace; // 存放位置
    private String detailtype;
    /**
     * Double rather than double, so the size is null when it was never set. This class fixes no
     * unit.
     */
    private Double filesize; // 文件大小
    
	public String getCategory() {
		return category;
	}
	public Date getCreatedate() {
		return createdate;
	}
	public String getCreator() {
		return creator;
	}
	public String getDetailtype() {
		return detailtype;
	}
	public String getFilename() {
		return filename;
	}
	public Double getFilesize() {
		return filesize;
	}
	public Long getId() {
		return id;
	}
	public String getLinkname() {
		return linkname;
	}
	public String getName() {
		return name;
	}
	public String getStoreplace() {
		return storeplace;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFilesize(Double filesize) {
		this.filesize = filesize;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStoreplace(String storeplace) {
		this.storeplace = storeplace;
	}
	
}
