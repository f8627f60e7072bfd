/*
 * Fills three parallel structures on the search fragment from the loaded descriptors: the option
 * labels, the label-to-value map and the checked flags. They are filled in the same order, so flag
 * i belongs to the label added at step i.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the marital-status search choices with "不限" (value "0") at index 0, ahead of the loaded
 * ones; an option is checked when its label appears in the member's marital status.
 */
class MaritalStatusCallback implements MiscUtils.ResultCallback {
    final DatingSearchFragment fragment;

    MaritalStatusCallback(DatingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        String maritalStatusName = fragment.member != null && fragment.member.getMaritalStatusName() != null ? fragment.member.getMaritalStatusName() : "";
        List<TableColumnDesc> list = new ArrayList<>();
        TableColumnDesc all = new TableColumnDesc();
        all.setValueDesc("不限");
        all.setColumnValue("0");
        list.add(all);
        // The result is cast unchecked to a list of TableColumnDesc, and the reply's order is kept
        // after the leading entry.
        list.addAll((List<TableColumnDesc>) result);
        fragment.maritalChecked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            fragment.maritalOptionsText.add(list.get(i).getValueDesc());
            fragment.requestParams.put(list.get(i).getValueDesc(), list.get(i).getColumnValue());
            // This is a substring test. With no member or no status name the text is empty and no
            // non-empty label is checked. A status text that contains two labels checks both.
            if (maritalStatusName.indexOf(list.get(i).getValueDesc()) > -1)
                fragment.maritalChecked[i] = true;
        }
    }
}
