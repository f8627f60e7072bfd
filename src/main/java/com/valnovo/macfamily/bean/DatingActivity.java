/*
 * Holds an activity's id, theme, start and end dates, HTML page and the user's
 * DatingActivityMember entry, all read through getters only.
 */
package com.valnovo.macfamily.bean;

import java.util.Date;

/**
 * A dating activity (the gift activity): its theme, dates, HTML page and the current user's entry.
 */
public class DatingActivity extends BaseProperties {

    private Long datingActivityId;
    private String activityTheme;
    private Date startDate;
    private Date endDate;
    private String activityHtml;
    /**
     * Null if nothing set it.
     */
    private DatingActivityMember activityMemberInfo;

    public Long getDatingActivityId() {
        return datingActivityId;
    }

    public String getActivityTheme() {
        return activityTheme;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getActivityHtml() {
        return activityHtml;
    }

    public DatingActivityMember getActivityMemberInfo() {
        return activityMemberInfo;
    }
}
