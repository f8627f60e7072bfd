/*
 * Holds twenty-four fields with a public no-argument constructor and a get and set pair for each,
 * and no other logic. Eighteen fields are Strings, four are Long (devid, devport, devusgid,
 * programid) and two are Date (createdate, maintdate). Setters store whatever they are given
 * without checks, and getters return the stored values directly, so any validation of addresses,
 * flags or numbers must happen in the code that fills this object.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class ComIpDev extends BaseProperties {
	private String address;

	/**
	 * The Date is stored and returned as the same object, so a caller that changes a returned Date
	 * also changes this bean; the same holds for maintdate.
	 */
	private Date createdate;

	private String createuser;

	private String devdesp;

	/**
	 * Boxed Long, so it stays null until set; unboxing a null value into a long throws
	 * NullPointerException, and the same applies to devport, devusgid and programid.
	 */
	private Long devid;

	/**
	 * Kept as free text; setDevip accepts any string, including null or an empty one.
	 */
	private String devip;

	/**
	 * devisonline and devisused are Strings rather than booleans, and no set of allowed values is
	 * enforced on them.
	 */
	private String devisonline;

	private String devisused;

	private String devmac;

	private String devname;

	private String devowner;

	/**
	 * Any Long value is accepted here, including zero or a negative one, because the setter has no
	 * range check.
	 */
	private Long devport;

	private Long devusgid;

	private Date maintdate;

	private String maintuser;

	private String ownerid;

	private Long programid;

	private String remark;

	private String typenameAdd;

	private String typenameB;

	private String typenameL;

	private String typenameN;

	private String typenameS;

	private String userid;

	/**
	 * Leaves every field null, since all twenty-four fields are object types with no initialisers.
	 */
	public ComIpDev() {
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getCreatedate() {
		return this.createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public String getCreateuser() {
		return this.createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getDevdesp() {
		return this.devdesp;
	}

	public void setDevdesp(String devdesp) {
		this.devdesp = devdesp;
	}

	public Long getDevid() {
		return this.devid;
	}

	public void setDevid(Long devid) {
		this.devid = devid;
	}

	public String getDevip() {
		return this.devip;
	}

	public void setDevip(String devip) {
		this.devip = devip;
	}

	public String getDevisonline() {
		return this.devisonline;
	}

	public void setDevisonline(String devisonline) {
		this.devisonline = devisonline;
	}

	public String getDevisused() {
		return this.devisused;
	}

	public void setDevisused(String devisused) {
		this.devisused = devisused;
	}

	public String getDevmac() {
		return this.devmac;
	}

	public void setDevmac(String devmac) {
		this.devmac = devmac;
	}

	public String getDevname() {
		return this.devname;
	}

	public void setDevname(String devname) {
		this.devname = devname;
	}

	public String getDevowner() {
		return this.devowner;
	}

	public void setDevowner(String devowner) {
		this.devowner = devowner;
	}

	public Long getDevport() {
		return this.devport;
	}

	public void setDevport(Long devport) {
		this.devport = devport;
	}

	public Long getDevusgid() {
		return this.devusgid;
	}

	public void setDevusgid(Long devusgid) {
		this.devusgid = devusgid;
	}

	public Date getMaintdate() {
		return this.maintdate;
	}

	public void setMaintdate(Date maintdate) {
		this.maintdate = maintdate;
	}

	public String getMaintuser() {
		return this.maintuser;
	}

	public void setMaintuser(String maintuser) {
		this.maintuser = maintuser;
	}

	public String getOwnerid() {
		return this.ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	public Long getProgramid() {
		return this.programid;
	}

	public void setProgramid(Long programid) {
		this.programid = programid;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTypenameAdd() {
		return this.typenameAdd;
	}

	public void setTypenameAdd(String typenameAdd) {
		this.typenameAdd = typenameAdd;
	}

	public String getTypenameB() {
		return this.typenameB;
	}

	public void setTypenameB(String typenameB) {
		this.typenameB = typenameB;
	}

	public String getTypenameL() {
		return this.typenameL;
	}

	public void setTypenameL(String typenameL) {
		this.typenameL = typenameL;
	}

	public String getTypenameN() {
		return this.typenameN;
	}

	public void setTypenameN(String typenameN) {
		this.typenameN = typenameN;
	}

	public String getTypenameS() {
		return this.typenameS;
	}

	public void setTypenameS(String typenameS) {
		this.typenameS = typenameS;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
