/*
 * Mutable holder for an approval node. dept_Id and aPPROVE_LEVEL_ID are primitive ints that read 0
 * when never set. The group id, employee number and name, factory and aPPROVE_LEVEL are nullable
 * strings, and nothing is validated.
 */
package com.valnovo.macfamily.bean;

/**
 * 考勤传递参数实例
 */
public class NodeApprove {
    private int dept_Id;
    private String form_Group_Id;
    private String emp_No;
    private String emp_Name;
    private String factory;
    /**
     * aPPROVE_LEVEL and aPPROVE_LEVEL_ID are set separately and nothing here keeps them matched;
     * their accessors keep the lowercase a, as in getaPPROVE_LEVEL.
     */
    private String aPPROVE_LEVEL;
    private int aPPROVE_LEVEL_ID;
	public int getDept_Id() {
		return dept_Id;
	}
	public String getEmp_Name() {
		return emp_Name;
	}
	public String getEmp_No() {
		return emp_No;
	}
	public String getFactory() {
		return factory;
	}
	public String getForm_Group_Id() {
		return form_Group_Id;
	}
	public String getaPPROVE_LEVEL() {
		return aPPROVE_LEVEL;
	}
	public int getaPPROVE_LEVEL_ID() {
		return aPPROVE_LEVEL_ID;
	}
	public void setDept_Id(int dept_Id) {
		this.dept_Id = dept_Id;
	}
	public void setEmp_Name(String emp_Name) {
		this.emp_Name = emp_Name;
	}
	public void setEmp_No(String emp_No) {
		this.emp_No = emp_No;
	}
	public void setFactory(String factory) {
		this.factory = factory;
	}
	public void setForm_Group_Id(String form_Group_Id) {
		this.form_Group_Id = form_Group_Id;
	}
	public void setaPPROVE_LEVEL(String aPPROVE_LEVEL) {
		this.aPPROVE_LEVEL = aPPROVE_LEVEL;
	}
	public void setaPPROVE_LEVEL_ID(int aPPROVE_LEVEL_ID) {
		this.aPPROVE_LEVEL_ID = aPPROVE_LEVEL_ID;
	}
    
			
}
