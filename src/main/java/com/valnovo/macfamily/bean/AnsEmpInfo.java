/*
 * Holds one property value for an answer, linking it by id to a target property and to a paper
 * answer head. All ids are Long and read null until set, and propVal is kept as plain text. Other
 * shared properties come from BaseProperties.
 */
package com.valnovo.macfamily.bean;

public class AnsEmpInfo extends BaseProperties{
	
    private Long  ansEmpInfoId;           //Set and Get ansEmpInfoId
    private String  propVal;           //Set and Get propVal
    private Long  targetEmpPropId;           //Set and Get targetEmpPropId
    private Long  paperAnsHeadId;           //Set and Get paperAnsHeadId

    public Long getAnsEmpInfoId() {
		return ansEmpInfoId;
	}

	public Long getPaperAnsHeadId() {
		return paperAnsHeadId;
	}

	public String getPropVal() {
		return propVal;
	}

	public Long getTargetEmpPropId() {
		return targetEmpPropId;
	}

	public void setAnsEmpInfoId(Long ansEmpInfoId) {
		this.ansEmpInfoId = ansEmpInfoId;
	}

	public void setPaperAnsHeadId(Long paperAnsHeadId) {
		this.paperAnsHeadId = paperAnsHeadId;
	}

	public void setPropVal(String propVal) {
		this.propVal = propVal;
	}

	public void setTargetEmpPropId(Long targetEmpPropId) {
		this.targetEmpPropId = targetEmpPropId;
	}

}
