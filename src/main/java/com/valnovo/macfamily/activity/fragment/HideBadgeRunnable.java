/*
 * Hides the unread badge on a clicked notice row once MarkReadCallback reports success, finding
 * the fragment through the callback's listener.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.valnovo.macfamily.view.BadgeView;

class HideBadgeRunnable implements Runnable {
    private final MarkReadCallback callback;

    HideBadgeRunnable(MarkReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The clicked row view is the key, and a row without a badge entry is skipped.
        BadgeView bv = callback.listener.fragments.adapter.getBadgeViews().get(callback.view);
        if (null != bv) bv.setVisibility(View.GONE);
    }
}
