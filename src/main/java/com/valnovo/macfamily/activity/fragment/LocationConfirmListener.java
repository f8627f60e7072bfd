/*
 * Confirms the place picker dialog by writing the fragment's chosen area, loft and floor names
 * into its area view and then closing the dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

/**
 * Shows the chosen work place as "area - loft - floor" (leaving out empty parts).
 */
class LocationConfirmListener implements DialogInterface.OnClickListener {
    final WomanRecordDetailFragment fragment;

    LocationConfirmListener(WomanRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null area starts the text empty. The floor is appended only inside the loft check, so
        // a floor without a loft never shows: area A, empty loft and floor 3 give just "A".
        StringBuilder place = new StringBuilder(fragment.areaName == null ? "" : fragment.areaName);
        if (fragment.loftName != null && !"".equals(fragment.loftName)) {
            place.append(" - ").append(fragment.loftName);
            if (fragment.floorName != null && !"".equals(fragment.floorName))
                place.append(" - ").append(fragment.floorName);
        }
        fragment.areaView.setText(place.toString());
        dialog.dismiss();
    }
}
