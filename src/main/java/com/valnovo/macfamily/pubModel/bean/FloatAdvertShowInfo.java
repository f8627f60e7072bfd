/*
 * Bean tying one position to its advert list and two counters. idx and showDay default to 0, and
 * advertList starts as an empty ArrayList, so a fresh instance never returns a null list unless
 * setAdvertList is given null.
 */
package com.valnovo.macfamily.pubModel.bean;

import com.valnovo.macfamily.bean.BaseProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The float adverts of one position and which of them shows next (idx), on which day (showDay).
 */
public class FloatAdvertShowInfo extends BaseProperties {

    private static final long serialVersionUID = 1L;
    private String position;
    /**
     * Nothing here keeps idx within advertList's size, so readers must bound it before indexing;
     * for example, idx 3 with two adverts would throw.
     */
    private int idx;
    private int showDay;
    private List<Advert> advertList = new ArrayList<>();

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getShowDay() {
        return showDay;
    }

    public void setShowDay(int showDay) {
        this.showDay = showDay;
    }

    public List<Advert> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<Advert> advertList) {
        this.advertList = advertList;
    }
}
