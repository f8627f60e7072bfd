/*
 * Fills InsuranceTransferFragment's transfer type list with descriptions and maps each description
 * to its code, in one direction only.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class ColumnMapCallback implements MiscUtils.ResultCallback {

    final InsuranceTransferFragment owner;

    ColumnMapCallback(InsuranceTransferFragment insuranceTransferFragment) {
        this.owner = insuranceTransferFragment;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> descs = (List<TableColumnDesc>) result;
        for (TableColumnDesc desc : descs) {
            // The list follows the order of the result, and a repeated result appends duplicates
            // while the map keeps the last code for each description.
            owner.transferTypes.add(desc.getValueDesc());
            owner.transferTypeMap.put(desc.getValueDesc(), desc.getColumnValue());
        }
    }
}
