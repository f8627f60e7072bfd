/*
 * Fills the fragment's injured level choices with descriptions and stores each level's code and
 * description in clinicAmountMap in both directions, so either one looks up the other.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class ColumnListCallback implements MiscUtils.ResultCallback {

    final InsuReimburseFragment fragment;

    ColumnListCallback(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> injuredLevels = (List<TableColumnDesc>) result;
        for (TableColumnDesc injuredLevel : injuredLevels) {
            fragment.injuredLevels.add(injuredLevel.getValueDesc());
            // Codes and descriptions share one key space in this map, so a description equal to
            // another entry's code replaces that entry's mapping.
            fragment.clinicAmountMap.put(injuredLevel.getValueDesc(), injuredLevel.getColumnValue());
            fragment.clinicAmountMap.put(injuredLevel.getColumnValue(), injuredLevel.getValueDesc());
        }
    }
}
