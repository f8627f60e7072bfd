/*
 * Handles the hospital list loaded for a ReimburseArchiveFragment and, for each hospital, starts a
 * second lookup of its areas. Results are written straight into the fragment's shared collections,
 * so they fill in as the replies arrive.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class HospitalAreaCallback implements MiscUtils.ResultCallback {
    final ReimburseArchiveFragment fragment;

    HospitalAreaCallback(ReimburseArchiveFragment reimburseArchiveFragment) {
        fragment = reimburseArchiveFragment;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> columnDescList = (List<TableColumnDesc>) result;
        for (TableColumnDesc o : columnDescList) {
            // Hospital descriptions go into the list in reply order, and each description maps to
            // its column value.
            fragment.hospitals.add(o.getValueDesc());
            fragment.valueByDesc.put(o.getValueDesc(), o.getColumnValue());
            final String val = o.getColumnValue();
            final String key = o.getValueDesc();
            MiscUtils resultHelper = fragment.resultHelper;
            // The area key is built from the hospital's value, e.g. value "01" gives
            // "REPORT_HOSPITAL_AREA_01".
            MiscUtils.queryColumnDescBySiteno(fragment.getContext(), "HR_INS_SETL_REPORT", "REPORT_HOSPITAL_AREA_" + val, new MiscUtils.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    List<TableColumnDesc> colmns = (List<TableColumnDesc>) result;
                    List<String> descs = new ArrayList<>();
                    for(TableColumnDesc col : colmns) {
                        descs.add(col.getValueDesc());
                        fragment.valueByDesc.put(col.getValueDesc(), col.getColumnValue());
                        // Area entries are stored both ways, description to value and value to
                        // description, in the same valueByDesc map.
                        fragment.valueByDesc.put(col.getColumnValue(), col.getValueDesc());
                    }

                    // Keyed by the hospital description captured in key, not by its value.
                    fragment.sortedValues.put(key, descs);
                }
            });
        }
    }
}
