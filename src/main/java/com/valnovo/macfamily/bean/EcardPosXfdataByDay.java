/*
 * Pairs a date with the records under it. Both fields have getters only and no setter or
 * constructor, so they stay null unless filled reflectively, as deserialization does; child may
 * therefore be null as well as empty.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The card consumption records of one day.
 */
public class EcardPosXfdataByDay implements Serializable {

    private Date day;
    private List<EcardPosRecord> child;

    public Date getDay() {
        return day;
    }

    public List<EcardPosRecord> getChild() {
        return child;
    }
}
