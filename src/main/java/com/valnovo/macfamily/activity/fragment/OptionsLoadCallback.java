/*
 * Fills DatingSearchFragment's child option choices from a loaded list, with a not-limited entry
 * of value 0 placed first. Each entry's description is appended to childOptions and mapped to its
 * column value in requestParams. An entry starts checked when the member's stored child info text
 * contains its description.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class OptionsLoadCallback implements MiscUtils.ResultCallback {
    final DatingSearchFragment typeWheelFragment;

    OptionsLoadCallback(DatingSearchFragment typeWheelFragment) {
        this.typeWheelFragment = typeWheelFragment;
    }

    @Override
    public void onResult(Object result) {
        String adoptGender = typeWheelFragment.member != null && typeWheelFragment.member.getChildInfoName() != null ? typeWheelFragment.member.getChildInfoName() : "";

        List<TableColumnDesc> gendars = new ArrayList<TableColumnDesc> ();
        TableColumnDesc notLimit = new TableColumnDesc();
        notLimit.setValueDesc("不限");
        notLimit.setColumnValue("0");
        gendars.add(notLimit);
        gendars.addAll((List<TableColumnDesc>) result);

        // The checked array is sized to include the leading not-limited entry, so index i matches
        // the i-th option. The test is a substring match: stored text "A,B" checks both A and B.
        typeWheelFragment.childChecked = new boolean[gendars.size()];
        for (int i = 0; i < gendars.size(); i++) {
            typeWheelFragment.childOptions.add(gendars.get(i).getValueDesc());
            typeWheelFragment.requestParams.put(gendars.get(i).getValueDesc(), gendars.get(i).getColumnValue());
            if (adoptGender.indexOf(gendars.get(i).getValueDesc()) > -1)
            	typeWheelFragment.childChecked[i] = true;
        }
    }
}
