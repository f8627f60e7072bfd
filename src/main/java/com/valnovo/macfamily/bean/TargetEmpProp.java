/*
 * A plain data holder for one property entry: identifiers, a display name, a field type, a proVals
 * string, and two child lists of AnsEmpInfo and EmpProperity objects. There is no logic. Every
 * getter returns the stored reference and every setter replaces it, so the lists are shared with
 * whoever passed them in rather than copied.
 */
package com.valnovo.macfamily.bean;

import java.util.List;

public class TargetEmpProp extends BaseProperties{
	private Long targetEmpPropId;
	private String propNo;
	private String propName;
	private String fieldTyp;
	private String paperNo;
	/**
	 * itemNo is a boxed Integer, so when it is unset it reads as null rather than 0.
	 */
	private Integer itemNo;
	private String proVals;
	/**
	 * Both lists stay null until their setters are called, so code that iterates them needs a null
	 * check on a fresh object.
	 */
	private List<AnsEmpInfo> ansEmpInfos;
	private List<EmpProperity> empProperities;
	
	public List<AnsEmpInfo> getAnsEmpInfos() {
		return ansEmpInfos;
	}

	public List<EmpProperity> getEmpProperities() {
		return empProperities;
	}

	public String getFieldTyp() {
		return fieldTyp;
	}

	public Integer getItemNo() {
		return itemNo;
	}

	public String getPaperNo() {
		return paperNo;
	}

	public String getProVals() {
		return proVals;
	}

	public String getPropName() {
		return propName;
	}

	public String getPropNo() {
		return propNo;
	}

	public Long getTargetEmpPropId() {
		return targetEmpPropId;
	}

	public void setAnsEmpInfos(List<AnsEmpInfo> ansEmpInfos) {
		this.ansEmpInfos = ansEmpInfos;
	}

	public void setEmpProperities(List<EmpProperity> empProperities) {
		this.empProperities = empProperities;
	}

	public void setFieldTyp(String fieldTyp) {
		this.fieldTyp = fieldTyp;
	}

	public void setItemNo(Integer itemNo) {
		this.itemNo = itemNo;
	}

	public void setPaperNo(String paperNo) {
		this.paperNo = paperNo;
	}

	public void setProVals(String proVals) {
		this.proVals = proVals;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public void setPropNo(String propNo) {
		this.propNo = propNo;
	}

	public void setTargetEmpPropId(Long targetEmpPropId) {
		this.targetEmpPropId = targetEmpPropId;
	}
}
