/*
 * Holds one skill-training entry as mutable fields with getters and setters, plus two checks on
 * such entries. equals(SkillTraining) compares only start date, end date, training department and
 * content, and ignores the ids and audit fields. isKong reports whether its argument lacks any of
 * those same four values. Neither check reads isNull, and no setter validates its argument.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

public class SkillTraining {

	private Long skillTrainingId, jobRecruitId;
	private Date startDate, endDate, createDate, modifyDate;
	private String trainingDept, ownerDept, trainingContent, isEnable, creater, modifyUser;
	private boolean isNull;

	/**
	 * This overloads Object.equals rather than overriding it, so code that calls equals(Object),
	 * such as collections, never reaches it. A null argument throws NullPointerException at the
	 * first getter.
	 */
	public boolean equals(SkillTraining skillTraining) {
		// Start date is a strict null-aware match: both null pass and one null fails. When ours is
		// null and theirs is set, the Date is compared with "", which is never equal, so the
		// method returns false.
		if (skillTraining.getStartDate() != null) {
			if (!skillTraining.getStartDate().equals(startDate == null ? "" : startDate)) {
				return false;
			}
		} else if (startDate != null) {
			return false;
		}
		// From here on a field is compared only when both sides are set. If only ours is set the
		// result is false, but if only theirs is set the field counts as matching. So a blank end
		// date here matches any end date.
		if (skillTraining.getEndDate() != null && endDate != null) {
			if (!skillTraining.getEndDate().equals(endDate == null ? "" : endDate)) {
				return false;
			}
		} else if (endDate != null) {
			return false;
		}
		if (skillTraining.getTrainingDept() != null && trainingDept != null) {
			if (!skillTraining.getTrainingDept().equals(trainingDept == null ? "" : trainingDept)) {
				return false;
			}
		} else if (trainingDept != null) {
			return false;
		}
		if (skillTraining.getTrainingContent() != null && trainingContent != null) {
			if (!skillTraining.getTrainingContent().equals(trainingContent == null ? "" : trainingContent)) {
				return false;
			}
		} else if (trainingContent != null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reads only the argument, never this, so it can be called on any instance. The "" tests can
	 * only match the two String fields; for the dates, only null counts as missing. Example:
	 * content "" with everything else set returns true.
	 */
	public boolean isKong(SkillTraining skillTraining) {
		if(skillTraining.getStartDate() == null || "".equals(skillTraining.getStartDate())
				|| skillTraining.getEndDate() == null || "".equals(skillTraining.getEndDate())
				|| skillTraining.getTrainingDept() == null || "".equals(skillTraining.getTrainingDept())
				|| skillTraining.getTrainingContent() == null || "".equals(skillTraining.getTrainingContent())) {
			return true;
		} else {
			return false;
		}
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getCreater() {
		return creater;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public Long getJobRecruitId() {
		return jobRecruitId;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public String getOwnerDept() {
		return ownerDept;
	}

	public Long getSkillTrainingId() {
		return skillTrainingId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getTrainingContent() {
		return trainingContent;
	}

	public String getTrainingDept() {
		return trainingDept;
	}

	public boolean isNull() {
		return isNull;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setJobRecruitId(Long jobRecruitId) {
		this.jobRecruitId = jobRecruitId;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public void setOwnerDept(String ownerDept) {
		this.ownerDept = ownerDept;
	}

	public void setSkillTrainingId(Long skillTrainingId) {
		this.skillTrainingId = skillTrainingId;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setTrainingContent(String trainingContent) {
		this.trainingContent = trainingContent;
	}

	public void setTrainingDept(String trainingDept) {
		this.trainingDept = trainingDept;
	}

}
