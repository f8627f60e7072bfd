/*
 * Click listener that forwards any click on its view to the owning card-apply list fragment, which
 * starts a new application.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final CardApplyListFragment owner;

    ClickForwarder(CardApplyListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startNewApply();
    }
}
