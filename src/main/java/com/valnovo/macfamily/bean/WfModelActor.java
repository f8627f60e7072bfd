package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Signer or actor entry for a model. The modelId field holds the owning model's id as a String,
 * matching WfModel.modelId.
 */
public class WfModelActor implements Serializable {

	/**
	 * Changing this breaks deserialization of previously written WfModelActor streams.
	 */
	private static final long serialVersionUID = 5339621027314314872L;

	private String actorId;
	private String modelId;
	private String scopeCode;
	private String expr;
	private String ownerDept;
	private String actorEmpNo;
	private String actorEmpName;
	private String actorEmpEmail;
	private String isEnable;
	private String creater;
	private Date createDate;
	private String modifyUser;
	private Date modifyDate;
	/**
	 * Primitive, so a new actor is unselected (false).
	 */
	private boolean isSelect;

	/**
	 * @return the actorEmpEmail
	 */
	public String getActorEmpEmail() {
		return actorEmpEmail;
	}

	/**
	 * @return the actorEmpName
	 */
	public String getActorEmpName() {
		return actorEmpName;
	}

	/**
	 * @return the actorEmpNo
	 */
	public String getActorEmpNo() {
		return actorEmpNo;
	}

	/**
	 * @return the actorId
	 */
	public String getActorId() {
		return actorId;
	}

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @return the creater
	 */
	public String getCreater() {
		return creater;
	}

	/**
	 * @return the expr
	 */
	public String getExpr() {
		return expr;
	}

	/**
	 * @return the isEnable
	 */
	public String getIsEnable() {
		return isEnable;
	}

	/**
	 * @return the modelId
	 */
	public String getModelId() {
		return modelId;
	}

	/**
	 * @return the modifyDate
	 */
	public Date getModifyDate() {
		return modifyDate;
	}

	/**
	 * @return the modifyUser
	 */
	public String getModifyUser() {
		return modifyUser;
	}

	/**
	 * @return the ownerDept
	 */
	public String getOwnerDept() {
		return ownerDept;
	}

	/**
	 * @return the scopeCode
	 */
	public String getScopeCode() {
		return scopeCode;
	}

	/**
	 * @return the isSelect
	 */
	public boolean isSelect() {
		// The accessor pair is isSelect and setSelect, so bean tools see the property as "select",
		// not "isSelect". Renaming either method changes that property name for any binding or
		// JSON mapping.
		return isSelect;
	}

	/**
	 * @param actorEmpEmail the actorEmpEmail to set
	 */
	public void setActorEmpEmail(String actorEmpEmail) {
		this.actorEmpEmail = actorEmpEmail;
	}

	/**
	 * @param actorEmpName the actorEmpName to set
	 */
	public void setActorEmpName(String actorEmpName) {
		this.actorEmpName = actorEmpName;
	}

	/**
	 * @param actorEmpNo the actorEmpNo to set
	 */
	public void setActorEmpNo(String actorEmpNo) {
		this.actorEmpNo = actorEmpNo;
	}

	/**
	 * @param actorId the actorId to set
	 */
	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @param creater the creater to set
	 */
	public void setCreater(String creater) {
		this.creater = creater;
	}

	/**
	 * @param expr the expr to set
	 */
	public void setExpr(String expr) {
		this.expr = expr;
	}

	/**
	 * @param isEnable the isEnable to set
	 */
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * @param modifyDate the modifyDate to set
	 */
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * @param modifyUser the modifyUser to set
	 */
	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	/**
	 * @param ownerDept the ownerDept to set
	 */
	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	/**
	 * @param scopeCode the scopeCode to set
	 */
	public void setScopeCode(String scopeCode) {
		this.scopeCode = scopeCode;
	}

	/**
	 * @param isSelect the isSelect to set
	 */
	public void setSelect(boolean isSelect) {
		// Named setSelect to pair with isSelect(); a setIsSelect would not be recognised as this
		// property's setter.
		this.isSelect = isSelect;
	}
}
