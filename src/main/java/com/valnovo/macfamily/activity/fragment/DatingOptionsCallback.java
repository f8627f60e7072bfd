/*
 * Callback for the loaded child-situation options of DatingInfoEditFragment, filling its checklist
 * labels, the label-to-value map in requestParams, the checked flags and the wheel adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the child-situation choices, with "不限" (value "0") ahead of the loaded ones in the
 * checklist, pre-checking those in the member's first mate requirement; the wheel shows only the
 * loaded ones.
 */
class DatingOptionsCallback implements MiscUtils.ResultCallback {
    final DatingInfoEditFragment fragment;

    DatingOptionsCallback(DatingInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Stays empty when there is no member or no mate requirement, so no entry is pre-checked.
        String childInfo = "";
        if (fragment.member != null && fragment.member.getDatingMateReqList() != null
                && fragment.member.getDatingMateReqList().size() > 0) {
            childInfo = fragment.member.getDatingMateReqList().get(0).getChildInfoDesc();
        }
        List<TableColumnDesc> options = (List<TableColumnDesc>) result;
        List<TableColumnDesc> list = new ArrayList<>();
        TableColumnDesc all = new TableColumnDesc();
        all.setValueDesc("不限");
        all.setColumnValue("0");
        list.add(all);
        list.addAll(options);
        // Sized to the full list, so index 0 is the "不限" entry and index i+1 matches
        // options.get(i).
        fragment.childChecked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            fragment.childOptions.add(list.get(i).getValueDesc());
            // Maps each label to its value, so the value for a checked label can be looked up by
            // that label.
            fragment.requestParams.put(list.get(i).getValueDesc(), list.get(i).getColumnValue());
            // A substring test on the label: if childInfo contains "不限", entry 0 is checked; any
            // label appearing anywhere in the text counts, so a label that is part of another
            // label's text is checked as well.
            if (childInfo != null && !"".equals(childInfo) && childInfo.indexOf(list.get(i).getValueDesc()) > -1) {
                fragment.childChecked[i] = true;
            }
        }
        // The wheel leaves out "不限": childNames[i] is options[i], one entry shorter than the
        // checklist.
        fragment.childNames = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            fragment.childNames[i] = options.get(i).getValueDesc();
        }
        fragment.wheelChild.setViewAdapter(new ArrayWheelAdapter<String>(fragment.getActivity(), fragment.childNames));
    }
}
