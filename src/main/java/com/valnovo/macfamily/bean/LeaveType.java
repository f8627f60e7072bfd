/*
 * Plain mutable holder for one leave type's codes, name, unit, content text and four int settings,
 * with no constructor, defaults or validation beyond Java's own.
 */
package com.valnovo.macfamily.bean;

public class LeaveType {
	
    private String hltCode;
    private String childhltCode;
    private String hltName;
    private String hltUnit;
    private String hltContent;
    /**
     * The four int fields are primitives, so an unset value reads as 0 and cannot be told apart
     * from an explicit 0; nothing here keeps hltLowHour at or below hltHighHour.
     */
    private int hltLowHour;
    private int hltHighHour;
    /**
     * Stored as int rather than boolean, so any int value is accepted.
     */
    private int hltIncludeChilds;
    private int hltSex;
    
    
	public String getChildhltCode() {
		return childhltCode;
	}
	public String getHltCode() {
		return hltCode;
	}
	public String getHltContent() {
		return hltContent;
	}
	public int getHltHighHour() {
		return hltHighHour;
	}
	public int getHltIncludeChilds() {
		return hltIncludeChilds;
	}
	public int getHltLowHour() {
		return hltLowHour;
	}
	public String getHltName() {
		return hltName;
	}
	public int getHltSex() {
		return hltSex;
	}
	public String getHltUnit() {
		return hltUnit;
	}
	public void setChildhltCode(String childhltCode) {
		this.childhltCode = childhltCode;
	}
	public void setHltCode(String hltCode) {
		this.hltCode = hltCode;
	}
	public void setHltContent(String hltContent) {
		this.hltContent = hltContent;
	}
	public void setHltHighHour(int hltHighHour) {
		this.hltHighHour = hltHighHour;
	}
	public void setHltIncludeChilds(int hltIncludeChilds) {
		this.hltIncludeChilds = hltIncludeChilds;
	}
	public void setHltLowHour(int hltLowHour) {
		this.hltLowHour = hltLowHour;
	}
	public void setHltName(String hltName) {
		this.hltName = hltName;
	}
	public void setHltSex(int hltSex) {
		this.hltSex = hltSex;
	}
	public void setHltUnit(String hltUnit) {
		this.hltUnit = hltUnit;
	}
	
}
