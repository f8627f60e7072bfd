/*
 * Builds the car-condition choices for the owning DatingSearchFragment from a list of
 * TableColumnDesc entries, with a fixed first entry labelled "不限" whose column value is "0". For
 * each entry it appends the label to carOptions, maps label to column value in requestParams, and
 * sets carChecked for labels found in the member's stored car-info name.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class CarInfoListCallback implements ResultCallback {
    final DatingSearchFragment owner;

    CarInfoListCallback(DatingSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        // Stays empty when there is no member or the member has no car-info name, so a non-empty
        // label is never matched below.
        String carInfoName = "";
        if (owner.member != null && owner.member.getCarInfoName() != null)
            carInfoName = owner.member.getCarInfoName();
        List<TableColumnDesc> carInfoList = (List<TableColumnDesc>) result;
        List<TableColumnDesc> carInfoList2 = new ArrayList<TableColumnDesc>();
        TableColumnDesc tableColumnDesc = new TableColumnDesc();
        tableColumnDesc.setValueDesc("不限");
        tableColumnDesc.setColumnValue("0");
        carInfoList2.add(tableColumnDesc);
        carInfoList2.addAll(carInfoList);

        // Sized for the prepended entry plus the server list, so index 0 always belongs to "不限"
        // and index i matches carOptions' newly added entry i.
        owner.carChecked = new boolean[carInfoList2.size()];
        for (int i = 0; i < carInfoList2.size(); i++) {
            owner.carOptions.add(carInfoList2.get(i).getValueDesc());
            owner.requestParams.put(carInfoList2.get(i).getValueDesc(),
                    carInfoList2.get(i).getColumnValue());
            // Matching is by substring, so one stored name that contains several labels checks
            // each of them.
            if (carInfoName.indexOf(carInfoList2.get(i).getValueDesc()) > -1)
                owner.carChecked[i] = true;
        }

    }

}
