/*
 * Reacts to a choice in the ranking pop-up menu. Item id 0 reloads the rankings at once, and any
 * other id opens the period picker first.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.view.View;

import com.valnovo.macfamily.view.PopMenuMore.PopMenuMore;
import com.valnovo.macfamily.view.PopMenuMore.PopMenuMoreItem;

/**
 * The ranking menu: "all" reloads at once, a year, month or week ranking first asks for the period.
 */
class MenuItemSelectListener implements PopMenuMore.OnItemSelectedListener {
    final RankFragment owner;

    MenuItemSelectListener(RankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void selected(View view, PopMenuMoreItem item, int position) {
        // queryMode is set before either branch, so the reload, whether now or after the picker,
        // uses the chosen id.
        owner.queryMode = item.id;
        if (item.id == 0) {
            owner.refreshRankings();
        } else {
            owner.showPicker();
        }
    }
}
