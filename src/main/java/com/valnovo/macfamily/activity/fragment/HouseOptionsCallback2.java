/*
 * Fills DatingSearchFragment's house-type choices from a loaded TableColumnDesc list. It adds a
 * leading "不限" entry with value "0", and for each choice records its description, its request
 * value and whether it starts checked.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class HouseOptionsCallback2 implements MiscUtils.ResultCallback {
    final DatingSearchFragment fragment;

    HouseOptionsCallback2(DatingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        String houseInfoName = fragment.member != null && fragment.member.getHouseInfoName() != null ? fragment.member.getHouseInfoName() : "";
        List<TableColumnDesc> houseList = new ArrayList<TableColumnDesc>();
        TableColumnDesc bxTc = new TableColumnDesc();
        bxTc.setValueDesc("不限");
        bxTc.setColumnValue("0");
        houseList.add(bxTc);
        // Unchecked cast: result must be a List<TableColumnDesc>, or a ClassCastException is
        // thrown here.
        houseList.addAll((List<TableColumnDesc>) result);
        // houseChecked gets one slot per entry, including the leading "不限". houseOptions is
        // appended to, not cleared, so another call adds the entries again.
        fragment.houseChecked = new boolean[houseList.size()];
        for (int i = 0; i < houseList.size(); i++) {
            fragment.houseOptions.add(houseList.get(i).getValueDesc());
            // Maps each description to its column value. If two entries share a description, the
            // later value wins.
            fragment.requestParams.put(houseList.get(i).getValueDesc(), houseList.get(i).getColumnValue());
            // This is a substring match against the member's house name. For example, a name "A,B"
            // checks entries described "A" and "B". With no member or no name, nothing is checked.
            if (houseInfoName.indexOf(houseList.get(i).getValueDesc()) > -1)
                fragment.houseChecked[i] = true;
        }
    }
}
