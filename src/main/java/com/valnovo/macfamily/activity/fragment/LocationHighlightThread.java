/*
 * Runs off the UI thread and sleeps 300 ms, then hands the highlighting of row 0 in the area, loft
 * and floor lists to the UI thread through the fragment's activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;

/**
 * Marks the default area, loft and floor (the first row of each list) once the lists have had
 * time to lay out their rows.
 */
class LocationHighlightThread extends Thread {
    final WomanRecordDetailFragment fragment;

    LocationHighlightThread(WomanRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt during the wait cancels the highlight altogether.
            return;
        }
        Activity activity = fragment.getActivity();
        // A fragment detached during the wait has no activity, so nothing is posted.
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // List views may only be touched on the UI thread, which is why this work is
                // posted there.
                fragment.highlightListItem(fragment.areaList, 0);
                fragment.highlightListItem(fragment.loftList, 0);
                fragment.highlightListItem(fragment.floorList, 0);
            }
        });
    }
}
