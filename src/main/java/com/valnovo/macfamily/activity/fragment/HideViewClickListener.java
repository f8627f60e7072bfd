/*
 * Hides the owner's notice ticker bar when the view it is attached to is clicked.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {

    final MainFragment owner;

    HideViewClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.noticeTickerBar.setVisibility(View.GONE);
    }
}
