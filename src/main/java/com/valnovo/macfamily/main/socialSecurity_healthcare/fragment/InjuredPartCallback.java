/*
 * Builds the injured-part choices for the archive fragment and pre-checks the parts already named
 * in the loaded report, so the multi-choice dialog opens with them ticked. checked and
 * checkedCount are shared with the fragment. checked is sized to this list, so its indexes match
 * injuredParts.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class InjuredPartCallback implements MiscUtils.ResultCallback {

    private final ReimburseArchiveFragment fragment;

    InjuredPartCallback(ReimburseArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object t) {
        String injuredPart = (this.fragment.report == null || this.fragment.report.getInjuredPart() == null) ? "" : this.fragment.report.getInjuredPart();
        List<TableColumnDesc> parts = (List<TableColumnDesc>) t;
        this.fragment.checked = new boolean[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            this.fragment.injuredParts.add(parts.get(i).getValueDesc());
            this.fragment.valueByDesc.put(parts.get(i).getValueDesc(), parts.get(i).getColumnValue());
            // This is a substring test against the comma-joined saved text: with "Head,Hand"
            // saved, the parts "Head" and "Hand" are both checked.
            if (injuredPart.indexOf(parts.get(i).getValueDesc()) > -1) {
                this.fragment.checked[i] = true;
                this.fragment.checkedCount++;
            }

        }
    }
}
