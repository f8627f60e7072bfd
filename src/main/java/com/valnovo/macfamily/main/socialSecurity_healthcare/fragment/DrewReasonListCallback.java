/*
 * Fills the fund-apply fragment's withdrawal-reason lists from column descriptions and maps each
 * description and code to the other in the shared params map. Every reason goes into
 * drewReasonsOther. Only the reason whose code is "B" is also added to drewReasons.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class DrewReasonListCallback implements MiscUtils.ResultCallback {

    private final FundApplyFragment fragment;

    DrewReasonListCallback(FundApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        List<TableColumnDesc> drewReasons = (List<TableColumnDesc>) value;
        for (TableColumnDesc drewReasonTableColumnDesc : drewReasons) {
            this.fragment.drewReasonsOther.add(drewReasonTableColumnDesc.getValueDesc());
            this.fragment.params.put(drewReasonTableColumnDesc.getValueDesc(), drewReasonTableColumnDesc.getColumnValue());
            this.fragment.params.put(drewReasonTableColumnDesc.getColumnValue(), drewReasonTableColumnDesc.getValueDesc());
            if ("B".equals(drewReasonTableColumnDesc.getColumnValue())) {
                this.fragment.drewReasons.add(drewReasonTableColumnDesc.getValueDesc());
            }
        }
        // A loaded withdrawal holds the reason code, and the reverse map entry turns it into the
        // text shown. A code with no entry sets the text from null.
        if (this.fragment.fundWithdraw != null) {
            this.fragment.mDrewReason.setText(this.fragment.params.get(this.fragment.fundWithdraw.getDrewReason()));
        }
    }
}
