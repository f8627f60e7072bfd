/*
 * Sends a tap on the header's left button to onBack of the listener registered on the owning
 * header view.
 */
package com.valnovo.macfamily.view;

import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {
    private final WebPageHeaderView.HeaderViews holder;

    HeaderBackClickListener(WebPageHeaderView.HeaderViews holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.owner.backListener.onBack();
    }
}
