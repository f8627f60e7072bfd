/*
 * Confirms the location choice in WomanRecordDetailFragment. With no area picked it shows a toast.
 * Otherwise it sets areaNameDefault to "1" and writes area, loft and floor, joined by " - ", into
 * areaView. Parts equal to "" are dropped from the end, so area "A", loft "B" and floor "" give "A
 * - B".
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import text.JsonHelper;

class BuildingChoiceListener implements DialogInterface.OnClickListener {
    final WomanRecordDetailFragment fragment;

    BuildingChoiceListener(WomanRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.areaName == null) {
            JsonHelper.showToast(fragment, "请选择所在楼栋！", Toast.LENGTH_SHORT);
        } else {
            fragment.areaNameDefault = "1";
            // Only the empty string drops the loft, and when the loft is dropped the floor is not
            // checked.
            if (!"".equals(fragment.loftName)) {
                if (!"".equals(fragment.floorName)) {
                    JsonHelper.appendAndSetText(new StringBuilder().append(fragment.areaName).append(" - ")
                            .append(fragment.loftName).append(" - "), fragment.floorName, fragment.areaView);
                } else {
                    JsonHelper.appendAndSetText(new StringBuilder().append(fragment.areaName).append(" - "),
                            fragment.loftName, fragment.areaView);
                }
            } else {
                fragment.areaView.setText(fragment.areaName);
            }
        }
    }
}
