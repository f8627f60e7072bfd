/*
 * Fills the archive fragment's hospital picker list from column descriptions and records each
 * description's code in valueByDesc, the map that the report-type and injured-part callbacks also
 * write to.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class HospitalListCallback implements MiscUtils.ResultCallback {

    private final ReimburseArchiveFragment fragment;

    HospitalListCallback(ReimburseArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        List<TableColumnDesc> hospitals = (List<TableColumnDesc>) value;
        for (TableColumnDesc hospitalTableColumnDesc : hospitals) {
            this.fragment.hospitals.add(hospitalTableColumnDesc.getValueDesc());
            // Only description→code is stored here, so a later entry with the same description
            // replaces the earlier code.
            this.fragment.valueByDesc.put(hospitalTableColumnDesc.getValueDesc(), hospitalTableColumnDesc.getColumnValue());
        }
    }
}
