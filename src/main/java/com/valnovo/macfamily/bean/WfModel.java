package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Workflow model bean. The three lists start empty, so a fresh instance can be iterated without
 * null checks.
 */
public class WfModel implements Serializable{

	/**
	 * Changing this breaks deserialization of WfModel instances written with the current value.
	 */
	private static final long serialVersionUID = 4154712252982346966L;
	
	private String modelId;
	private String modelNo;
	private String modelName;
	private String biaoShi;
	private String layout;
	private String signActorType;
	private String taskType;
	private String modelType;
	
	private String ownerDept;
	private String signerScope;
	
	private String form;
	private String modelForm;
	private String performType;
	/**
	 * This and the other flag-like fields (isEnable, isEdit, autoExecute) are Strings, not
	 * booleans. Any value is accepted, and null is possible, so compare by value rather than as a
	 * boolean.
	 */
	private String allowEmpty;
	private String isEnable;
	/**
	 * Primitive int, so an unset order reads 0 and cannot be told apart from an explicit 0. The
	 * same holds for taskLevel.
	 */
	private int modelOrder;  
	private String creater;
	private Date createDate;
	private String modifyUser;
	private Date modifyDate;
	private int taskLevel;
	private String isEdit;
	private String autoExecute;
	private String formId;
	
	/**
	 * Eagerly created so getTransitiones never returns null on a new bean. setTransitiones can
	 * still replace it with null.
	 */
	private List<WfModelTransition> transitiones=new ArrayList<WfModelTransition>();
	private List<WfModelActor> signActores=new ArrayList<WfModelActor>();
	/**
	 * A separate list from signActores, with no copying or syncing between the two here; each must
	 * be filled on its own.
	 */
	private List<WfModelActor>  signActoresStore=new ArrayList<WfModelActor>();

	
	
	/**
	 * @return the allowEmpty
	 */
	public String getAllowEmpty() {
		return allowEmpty;
	}

	/**
	 * @return the autoExecute
	 */
	public String getAutoExecute() {
		return autoExecute;
	}

	/**
	 * @return the biaoShi
	 */
	public String getBiaoShi() {
		return biaoShi;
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
	 * @return the form
	 */
	public String getForm() {
		return form;
	}

	/**
	 * @return the formId
	 */
	public String getFormId() {
		return formId;
	}

	/**
	 * @return the isEdit
	 */
	public String getIsEdit() {
		return isEdit;
	}

	/**
	 * @return the isEnable
	 */
	public String getIsEnable() {
		return isEnable;
	}

	/**
	 * @return the layout
	 */
	public String getLayout() {
		return layout;
	}

	/**
	 * @return the modelForm
	 */
	public String getModelForm() {
		return modelForm;
	}

	/**
	 * @return the modelId
	 */
	public String getModelId() {
		return modelId;
	}

	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @return the modelNo
	 */
	public String getModelNo() {
		return modelNo;
	}

	/**
	 * @return the modelOrder
	 */
	public int getModelOrder() {
		return modelOrder;
	}

	/**
	 * @return the modelType
	 */
	public String getModelType() {
		return modelType;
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
	 * @return the performType
	 */
	public String getPerformType() {
		return performType;
	}

	/**
	 * @return the signActorType
	 */
	public String getSignActorType() {
		return signActorType;
	}

	/**
	 * @return the signActores
	 */
	public List<WfModelActor> getSignActores() {
		// Returns the live list, not a copy; adding to the result adds to this model.
		return signActores;
	}

	/**
	 * @return the signActoresStore
	 */
	public List<WfModelActor> getSignActoresStore() {
		// Also the live list, independent of the one getSignActores returns.
		return signActoresStore;
	}

	/**
	 * @return the signerScope
	 */
	public String getSignerScope() {
		return signerScope;
	}

	/**
	 * @return the taskLevel
	 */
	public int getTaskLevel() {
		return taskLevel;
	}

	/**
	 * @return the taskType
	 */
	public String getTaskType() {
		return taskType;
	}

	/**
	 * @return the transitiones
	 */
	public List<WfModelTransition> getTransitiones() {
		// Live list; a caller that modifies the result modifies this model.
		return transitiones;
	}

	/**
	 * @param allowEmpty the allowEmpty to set
	 */
	public void setAllowEmpty(String allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	/**
	 * @param autoExecute the autoExecute to set
	 */
	public void setAutoExecute(String autoExecute) {
		this.autoExecute = autoExecute;
	}

	/**
	 * @param biaoShi the biaoShi to set
	 */
	public void setBiaoShi(String biaoShi) {
		this.biaoShi = biaoShi;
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
	 * @param form the form to set
	 */
	public void setForm(String form) {
		this.form = form;
	}

	/**
	 * @param formId the formId to set
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	/**
	 * @param isEdit the isEdit to set
	 */
	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * @param isEnable the isEnable to set
	 */
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * @param layout the layout to set
	 */
	public void setLayout(String layout) {
		this.layout = layout;
	}

	/**
	 * @param modelForm the modelForm to set
	 */
	public void setModelForm(String modelForm) {
		this.modelForm = modelForm;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * @param modelName the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * @param modelNo the modelNo to set
	 */
	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	/**
	 * @param modelOrder the modelOrder to set
	 */
	public void setModelOrder(int modelOrder) {
		this.modelOrder = modelOrder;
	}

	/**
	 * @param modelType the modelType to set
	 */
	public void setModelType(String modelType) {
		this.modelType = modelType;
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
	 * @param performType the performType to set
	 */
	public void setPerformType(String performType) {
		this.performType = performType;
	}

	/**
	 * @param signActorType the signActorType to set
	 */
	public void setSignActorType(String signActorType) {
		this.signActorType = signActorType;
	}

	/**
	 * @param signActores the signActores to set
	 */
	public void setSignActores(List<WfModelActor> signActores) {
		// Stores the caller's list by reference. Later changes by the caller show up here, and
		// passing null undoes the empty default.
		this.signActores = signActores;
	}

	/**
	 * @param signActoresStore the signActoresStore to set
	 */
	public void setSignActoresStore(List<WfModelActor> signActoresStore) {
		this.signActoresStore = signActoresStore;
	}

	/**
	 * @param signerScope the signerScope to set
	 */
	public void setSignerScope(String signerScope) {
		this.signerScope = signerScope;
	}

	/**
	 * @param taskLevel the taskLevel to set
	 */
	public void setTaskLevel(int taskLevel) {
		this.taskLevel = taskLevel;
	}

	/**
	 * @param taskType the taskType to set
	 */
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	/**
	 * @param transitiones the transitiones to set
	 */
	public void setTransitiones(List<WfModelTransition> transitiones) {
		// Stored by reference, and null is accepted; after that, getTransitiones returns null.
		this.transitiones = transitiones;
	}



}
