/*
 * Appends each hospital description to InsuReimburseFragment's hospitals list; the codes are not
 * kept.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class ValueListCallback implements MiscUtils.ResultCallback {

    final InsuReimburseFragment fragment;

    ValueListCallback(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> hospitals = (List<TableColumnDesc>) result;
        // Entries are appended, not replaced, so a second result adds its hospitals after the
        // first.
        for (TableColumnDesc hospital : hospitals) {
            fragment.hospitals.add(hospital.getValueDesc());
        }
    }
}
