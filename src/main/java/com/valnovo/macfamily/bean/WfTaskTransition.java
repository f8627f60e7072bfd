/*
 * Mutable serializable holder for one transition of a task: its task id, transition id, name,
 * target and an expression string, each stored and returned as given with no parsing or checks.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;

public class WfTaskTransition implements Serializable {
    private static final long serialVersionUID = -6721594839899577854L;

    private String  taskId;

    private String  transitionId;

    private String  name;

    private String  toTarget;

    /**
     * Kept as raw text; nothing in this class evaluates or validates it, and it may stay null.
     */
    private String  expr;

    public String getExpr() {
        return expr;
    }

    public String getName() {
        return name;
    }

    public String getTaskId() {
        return taskId;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setToTarget(String toTarget) {
        this.toTarget = toTarget;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }
}
