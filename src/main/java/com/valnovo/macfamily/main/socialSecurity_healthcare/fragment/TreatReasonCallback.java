/*
 * Fills InsuReimburseFragment's treatment reason choices from a dictionary result and stores each
 * reason's code and description in clinicAmountMap in both directions. When pType is "D", each
 * reason also starts its own dictionary query. That query's entries become the hospital amount
 * choices listed under the reason's description in hospitalAmountMap.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

class TreatReasonCallback implements MiscUtils.ResultCallback {

    final InsuReimburseFragment fragment;

    TreatReasonCallback(InsuReimburseFragment fragmnt) {
        this.fragment = fragmnt;
    }

    @Override
    public void onResult(Object result) {
        List<TableColumnDesc> treatReasons = (List<TableColumnDesc>) result;
        for (TableColumnDesc treatReason : treatReasons) {
            fragment.treatReasons.add(treatReason.getValueDesc());
            fragment.clinicAmountMap.put(treatReason.getValueDesc(), treatReason.getColumnValue());
            fragment.clinicAmountMap.put(treatReason.getColumnValue(), treatReason.getValueDesc());
            // The code and description are copied into final locals so the inner callback, which
            // may run after the loop has moved on, keeps this reason's values.
            final String reason = treatReason.getColumnValue();
            final String reasonName = treatReason.getValueDesc();
            if ("D".equals(fragment.pType)) {
                // One query is sent per reason, for a column name built from TREAT_REASON_D_ and
                // the reason code; replies may arrive in any order, and each writes only its own
                // hospitalAmountMap key.
                fragment.dictLoader.queryColumnDesc(fragment.getContext(), "HR_INS_SETTLEMENT", JsonHelper.concat("TREAT_REASON_D_", reason), new MiscUtils.ResultCallback() {

                    @Override
                    public void onResult(Object result) {
                        List<TableColumnDesc> hospitalAmounts = (List<TableColumnDesc>) result;
                        List<String> hospitalNames = new ArrayList<>();
                        for (TableColumnDesc hospitalAmount : hospitalAmounts) {
                            hospitalNames.add(hospitalAmount.getValueDesc());
                            fragment.clinicAmountMap.put(hospitalAmount.getValueDesc(), hospitalAmount.getColumnValue());
                            fragment.clinicAmountMap.put(hospitalAmount.getColumnValue(), hospitalAmount.getValueDesc());
                        }
                        // The list is keyed by the reason's description, not its code, so it is
                        // found by the text shown in the reason list.
                        fragment.hospitalAmountMap.put(reasonName, hospitalNames);
                    }
                });

            }
        }
    }
}
