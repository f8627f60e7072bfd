/*
 * Holds one overtime detail row as a mutable bean whose paired accessors never validate, convert
 * or derive values, so every field stays null until its setter runs, including the totals, which
 * nothing here computes from the per-row times.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * 90天转单的Java Bean数据模型
 */
public class OmsList90Days extends BaseProperties {

	/**
	 * 用户id
	 */
	private String empNo;
	
	/**
	 * 加班日期
	 */
	private Date wkDate;
	
	/**
	 * 明细序号
	 */
	private String sttNo;

	/**
	 * 明细序号描述
	 */
	private String sttNoDesc;
	
	/**
	 * 加班时长
	 */
	private Float wkTime;
	
	/**
	 * 上班时间1选项
	 */
	private Float wkTimeNum1;
	
	/**
	 * 上班时间2选项
	 */
	private Float wkTimeNum2; 
	
	/**
	 * 上班时间1
	 */
	private Date bgTime1; 
	
	/**
	 * 上班时间2
	 */
	private Date bgTime2; 
	
	/**
	 * 下班时间1
	 */
	private Date edTime1; 
	
	/**
	 * 下班时间2
	 */
	private Date edTime2; 

	/**
	 * 加班内容
	 */
	private String memo; 

	/**
	 * 单号
	 */
	private String typNo; 
	
	/**
	 * 单上序号
	 */
	private String msttNo; 
	
	/**
	 * 最后修改日期
	 */
	private Date lastModify; 
	

	/**
	 * 总时长
	 */
	private Float totalWkTime; 

 
	/**
	 * 转调休总时长
	 */
	private Double wkCount; 
	
	/**
	 * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
	 * this bean; the same holds for the other Date getters.
	 */
	public Date getBgTime1() {
		return bgTime1;
	}
 
	public Date getBgTime2() {
		return bgTime2;
	}
 
	public Date getEdTime1() {
		return edTime1;
	}
 
	public Date getEdTime2() {
		return edTime2;
	}
  
	public String getEmpNo() {
		return empNo;
	}
  
	public Date getLastModify() {
		return lastModify;
	}
  
	public String getMemo() {
		return memo;
	}
 
	public String getMsttNo() {
		return msttNo;
	}
 
	public String getSttNo() {
		return sttNo;
	}


	
	/**
	 * Only reflects what setTotalWkTime stored; it is not kept in step with wkTime or with the
	 * start and end times.
	 */
	public Float getTotalWkTime() {
		return totalWkTime;
	}
 
	public String getTypNo() {
		return typNo;
	}
 	 
	/**
	 * Returns a Double while wkTime and totalWkTime are Float, so mixing them in arithmetic widens
	 * the result to double.
	 */
	public Double getWkCount() {
		return wkCount;
	}

	public Date getWkDate() {
		return wkDate;
	}
   
	/**
	 * Float wrapper that returns null when unset, so unboxing it into a float primitive throws
	 * NullPointerException.
	 */
	public Float getWkTime() {
		return wkTime;
	}
 
	 
	public Float getWkTimeNum1() {
		return wkTimeNum1;
	}

	public Float getWkTimeNum2() {
		return wkTimeNum2;
	}

	/**
	 * Keeps the caller's Date reference, so later changes to that object show through getBgTime1.
	 */
	public void setBgTime1(Date bgTime1) {
		this.bgTime1 = bgTime1;
	} 

	public void setBgTime2(Date bgTime2) {
		this.bgTime2 = bgTime2;
	} 
  
	public void setEdTime1(Date edTime1) {
		this.edTime1 = edTime1;
	} 
 
	public void setEdTime2(Date edTime2) {
		this.edTime2 = edTime2;
	} 
	 
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	} 
 
	public void setLastModify(Date lastModify) {
		this.lastModify = lastModify;
	} 

	public void setMemo(String memo) {
		this.memo = memo;
	} 
 
	public void setMsttNo(String msttNo) {
		this.msttNo = msttNo;
	} 

	public void setSttNo(String sttNo) {
		this.sttNo = sttNo;
	} 

	public void setTotalWkTime(Float totalWkTime) {
		this.totalWkTime = totalWkTime;
	} 
 
	public void setTypNo(String typNo) {
		this.typNo = typNo;
	}

	


	public void setWkCount(Double wkCount) {
		this.wkCount = wkCount;
	}

	public void setWkDate(Date wkDate) {
		this.wkDate = wkDate;
	}
	 
	public void setWkTime(Float wkTime) {
		this.wkTime = wkTime;
	}

	

	public void setWkTimeNum1(Float wkTimeNum1) {
		this.wkTimeNum1 = wkTimeNum1;
	}

	public void setWkTimeNum2(Float wkTimeNum2) {
		this.wkTimeNum2 = wkTimeNum2;
	}

	public String getSttNoDesc() {
		return sttNoDesc;
	}

	public void setSttNoDesc(String sttNoDesc) {
		this.sttNoDesc = sttNoDesc;
	}


}
