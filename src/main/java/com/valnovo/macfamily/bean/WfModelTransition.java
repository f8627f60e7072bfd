/*
 * Serializable bean for one transition record: its own id, an owning model id, a name, an
 * expression string and a target, each a String with a plain getter and setter and no checks.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;

public class WfModelTransition implements Serializable {

	/**
	 * Fixed serialization version; keep it across compatible field changes so stored instances
	 * still deserialize.
	 */
	private static final long serialVersionUID = 9122352196262373174L;
	private String name;
	private String modelId;
	private String expr;
	private String transitionId;
	private String toTarget;

	public String getExpr() {
		return expr;
	}

	public String getModelId() {
		return modelId;
	}

	public String getName() {
		return name;
	}

	public String getToTarget() {
		return toTarget;
	}

	public String getTransitionId() {
		return transitionId;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToTarget(String toTarget) {
		this.toTarget = toTarget;
	}

	public void setTransitionId(String transitionId) {
		this.transitionId = transitionId;
	}

}
