/*
 * Models one employee's entry within an overtime order as a serializable bean of plain fields and
 * accessors. Times appear twice, as Date fields and as the workStart1S and workEnd2S strings, and
 * durations are Long here; nothing links or converts these, so each setter changes only its own
 * field.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;

/**
* 加班明细
*/
public class OverWorkEmp implements Serializable {
	
	private String idMgr;
	
	private String empNo;
	private String empName;
	private Date wkDate;
    private Date bgTime1;
    private Date edTime1;
    private Date bgTime2;
    private Date edTime2;
    private String workContent;
    private String createrNo;
    private String creater;
    private String infoLongevity;
    private Float G2Total ;  //2日,3日包干法定节假日女年功工资总额
    private Float monthUpLimit;//本月法定节假日上班天数  
    private Float monthTotal;//本月实际加班天数
    private Float salaryTotal ;//本月年功工资总额
    
    /**
     * Long here, whereas OmsList90Days keeps the same quantities as Float, so fractional values
     * cannot be stored in this bean.
     */
    private Long wkTime;//加班时长
    private Long wkTimeNum1;//上班时间1选项
    private Long wkTimeNum2;//上班时间2选项
    /**
     * Text forms of start time 1 and end time 2, held separately from bgTime1 and edTime2; setting
     * one does not update the other.
     */
    private String workStart1S;//上班时间1
    private String workEnd2S;//下班时间2
    
	public String getIdMgr() {
		return idMgr;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getEmpName() {
		return empName;
	}
	public Date getWkDate() {
		return wkDate;
	}
	/**
	 * Returns the Date object held, not a copy, so changes made through it alter this bean.
	 */
	public Date getBgTime1() {
		return bgTime1;
	}
	public Date getEdTime1() {
		return edTime1;
	}
	public Date getBgTime2() {
		return bgTime2;
	}
	public Date getEdTime2() {
		return edTime2;
	}
	public String getWorkContent() {
		return workContent;
	}
	public String getCreaterNo() {
		return createrNo;
	}
	public String getCreater() {
		return creater;
	}
	public String getInfoLongevity() {
		return infoLongevity;
	}
	/**
	 * Returns null until setG2Total is called; unboxing that into a float throws
	 * NullPointerException.
	 */
	public Float getG2Total() {
		return G2Total;
	}
	public Float getMonthUpLimit() {
		return monthUpLimit;
	}
	public Float getMonthTotal() {
		return monthTotal;
	}
	public Float getSalaryTotal() {
		return salaryTotal;
	}

	public void setIdMgr(String idMgr) {
		this.idMgr = idMgr;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setWkDate(Date wkDate) {
		this.wkDate = wkDate;
	}
	public void setBgTime1(Date bgTime1) {
		this.bgTime1 = bgTime1;
	}
	public void setEdTime1(Date edTime1) {
		this.edTime1 = edTime1;
	}
	public void setBgTime2(Date bgTime2) {
		this.bgTime2 = bgTime2;
	}
	public void setEdTime2(Date edTime2) {
		this.edTime2 = edTime2;
	}
	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}
	public void setCreaterNo(String createrNo) {
		this.createrNo = createrNo;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setInfoLongevity(String infoLongevity) {
		this.infoLongevity = infoLongevity;
	}
	/**
	 * Assigns without this because the field G2Total and the parameter g2Total differ only in
	 * case; renaming either to match would turn the line into a self-assignment of the parameter.
	 */
	public void setG2Total(Float g2Total) {
		G2Total = g2Total;
	}
	public void setMonthUpLimit(Float monthUpLimit) {
		this.monthUpLimit = monthUpLimit;
	}
	public void setMonthTotal(Float monthTotal) {
		this.monthTotal = monthTotal;
	}
	public void setSalaryTotal(Float salaryTotal) {
		this.salaryTotal = salaryTotal;
	}
	public Long getWkTime() {
		return wkTime;
	}
	public Long getWkTimeNum1() {
		return wkTimeNum1;
	}
	public Long getWkTimeNum2() {
		return wkTimeNum2;
	}
	public String getWorkStart1S() {
		return workStart1S;
	}
	public String getWorkEnd2S() {
		return workEnd2S;
	}
	public void setWkTime(Long wkTime) {
		this.wkTime = wkTime;
	}
	public void setWkTimeNum1(Long wkTimeNum1) {
		this.wkTimeNum1 = wkTimeNum1;
	}
	public void setWkTimeNum2(Long wkTimeNum2) {
		this.wkTimeNum2 = wkTimeNum2;
	}
	public void setWorkStart1S(String workStart1S) {
		this.workStart1S = workStart1S;
	}
	public void setWorkEnd2S(String workEnd2S) {
		this.workEnd2S = workEnd2S;
	}
    
	
	
    
    
}
