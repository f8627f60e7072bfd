/*
 * Only the activity id can be set and only the status read; the other fields come from
 * BaseProperties.
 */
package com.valnovo.macfamily.bean;

/**
 * A user's entry in a dating activity; status "1" applied, "2" gift received.
 */
public class DatingActivityMember extends BaseProperties {

    private Long datingActivityId;
    private String status;

    public void setDatingActivityId(Long datingActivityId) {
        this.datingActivityId = datingActivityId;
    }

    public String getStatus() {
        return status;
    }
}
