/*
 * Holds one work-experience entry: start and end dates, job title, company, description and
 * achievement text, plus ids, an apply type and a flag. Besides its accessors it offers two checks
 * over the six user-entered fields: a field-by-field comparison with another entry, and a test for
 * any blank field.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * Function: 个人经历
 *
 */
public class JobExperience extends BaseProperties {
    private Long jobExperienceId;
    private Long jobApplyId;
    private Date startDate;
    private Date endDate;
    private String jobName;
    private String company;
    private String jobContent;
    private String jobAchievement;
    private String applyType;
    //一段工作经历是否有空选项
    private boolean isNull;

    public JobExperience() {
    }

    //比较两个对象是否一样
    public boolean equals(JobExperience job) {
        // Compares only startDate, endDate, jobName, company, jobContent and jobAchievement; the
        // ids, applyType and isNull are ignored. A null field here is replaced by "" before
        // comparing, so an empty string in job matches a null here, while a null in job matches
        // only a null here. The parameter type makes this an overload, so equals(Object) and
        // hash-based collections do not call it. A null job throws NullPointerException.
        if (job.getStartDate() != null) {
            // For the two Date fields the "" substitute never equals a Date, so a set date in job
            // against a null here returns false.
            if (!job.getStartDate().equals(this.startDate == null ? "" : this.startDate)) {
                return false;
            }
        } else {
            if (this.startDate != null) {
                return false;
            }
        }
        if (job.getEndDate() != null) {
            if (!job.getEndDate().equals(this.endDate == null ? "" : this.endDate)) {
                return false;
            }
        } else {
            if (this.endDate != null) {
                return false;
            }
        }
        if (job.getJobName() != null) {
            if (!job.getJobName().equals(this.jobName == null ? "" : this.jobName)) {
                return false;
            }
        } else {
            if (this.jobName != null) {
                return false;
            }
        }
        if (job.getCompany() != null) {
            if (!job.getCompany().equals(this.company == null ? "" : this.company)) {
                return false;
            }
        } else {
            if (this.company != null) {
                return false;
            }
        }
        if (job.getJobContent() != null) {
            if (!job.getJobContent().equals(this.jobContent == null ? "" : this.jobContent)) {
                return false;
            }
        } else {
            if (this.jobContent != null) {
                return false;
            }
        }
        if (job.getJobAchievement() != null) {
            if (!job.getJobAchievement().equals(this.jobAchievement == null ? "" : this.jobAchievement)) {
                return false;
            }
        } else {
            if (this.jobAchievement != null) {
                return false;
            }
        }
        return true;
    }

    //判断是否有未填写的项
    public boolean isKong(JobExperience job) {
        // Checks the argument, not this object, and returns true as soon as any of the six fields
        // is null or "". For startDate and endDate only the null test can match, since "".equals
        // never holds for a Date. Example: an entry with every field set except jobAchievement ""
        // returns true.
        if (job.getStartDate() == null || "".equals(job.getStartDate())
                || job.getEndDate() == null || "".equals(job.getEndDate())
                || job.getJobName() == null || "".equals(job.getJobName())
                || job.getCompany() == null || "".equals(job.getCompany())
                || job.getJobContent() == null || "".equals(job.getJobContent())
                || job.getJobAchievement() == null || "".equals(job.getJobAchievement())) {
            return true;
        }
        return false;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getJobAchievement() {
        return jobAchievement;
    }

    public void setJobAchievement(String jobAchievement) {
        this.jobAchievement = jobAchievement;
    }

    public Long getJobApplyId() {
        return jobApplyId;
    }

    public void setJobApplyId(Long jobApplyId) {
        this.jobApplyId = jobApplyId;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public Long getJobExperienceId() {
        return jobExperienceId;
    }

    public void setJobExperienceId(Long jobExperienceId) {
        this.jobExperienceId = jobExperienceId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Changed only through setNull; neither equals nor isKong reads or updates it.
     */
    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }
}
