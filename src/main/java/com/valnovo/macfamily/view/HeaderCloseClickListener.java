/*
 * Sends a tap on the header's close button to onClose of the listener registered on the owning
 * header view.
 */
package com.valnovo.macfamily.view;

import android.view.View;

class HeaderCloseClickListener implements View.OnClickListener {
    private final WebPageHeaderView.HeaderViews holder;

    HeaderCloseClickListener(WebPageHeaderView.HeaderViews holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.owner.backListener.onClose();
    }
}
