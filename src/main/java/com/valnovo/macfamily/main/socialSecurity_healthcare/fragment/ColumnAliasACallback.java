/*
 * Adds entries to InsuReimburseFragment's clinicAmountMap, each keyed by "A_" joined with a column
 * value and mapping to that value's description, one direction only.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;
import text.JsonHelper;

import java.util.List;

class ColumnAliasACallback implements MiscUtils.ResultCallback {

    final InsuReimburseFragment fragment;

    ColumnAliasACallback(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> descs = (List<TableColumnDesc>) result;
        for (TableColumnDesc desc : descs) {
            // The prefix keeps these keys apart from the plain codes and the "B_" entries in the
            // same map, so column value 1 is stored under A_1.
            fragment.clinicAmountMap.put(JsonHelper.startBuilder("A_").append(desc.getColumnValue()).toString(), desc.getValueDesc());
        }
    }
}
