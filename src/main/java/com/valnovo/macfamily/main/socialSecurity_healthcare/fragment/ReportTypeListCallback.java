/*
 * Fills the archive fragment's report-type picker with each column description and records its
 * code in valueByDesc, where saveReport looks it up by the chosen text.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class ReportTypeListCallback implements MiscUtils.ResultCallback {

    private final ReimburseArchiveFragment fragment;

    ReportTypeListCallback(ReimburseArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        List<TableColumnDesc> reportTypes = (List<TableColumnDesc>) value;
        for (TableColumnDesc reportTypeColumnDesc : reportTypes) {
            // The picker lists the types in the order of the reply.
            this.fragment.reportTypes.add(reportTypeColumnDesc.getValueDesc());
            this.fragment.valueByDesc.put(reportTypeColumnDesc.getValueDesc(), reportTypeColumnDesc.getColumnValue());
        }
    }
}
