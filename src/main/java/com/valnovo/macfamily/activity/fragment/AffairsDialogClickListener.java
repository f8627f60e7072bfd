/*
 * Dialog button handler that reloads the dish list in AffairsAndResFragment for the area currently
 * selected there.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;
import text.JsonHelper;

class AffairsDialogClickListener implements DialogInterface.OnClickListener {
    final AffairsAndResFragment fragment;

    AffairsDialogClickListener(AffairsAndResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing unless both names are set. The name passed on is built by JsonHelper from
        // "---", the parent area name, an empty string, the area name and "---", and it is sent
        // with the fragment's area number.
        if (fragment.parentAreaName != null && fragment.areaName != null) {
            String areaName = JsonHelper.appendAndBuild(JsonHelper.builder("---").append(fragment.parentAreaName).append(""), fragment.areaName, "---");
            fragment.loadDishes(areaName, fragment.areaNo);
        }
    }
}
