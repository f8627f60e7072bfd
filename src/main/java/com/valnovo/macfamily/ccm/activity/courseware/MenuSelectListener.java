/*
 * Reacts to a choice in StudyRankFragment's pop-up menu by storing the item's id as that
 * fragment's rankType, then reloading for id 0 or opening its picker for ids 1 to 3.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.view.View;

import com.valnovo.macfamily.view.PopMenuMore.PopMenuMore;
import com.valnovo.macfamily.view.PopMenuMore.PopMenuMoreItem;

class MenuSelectListener implements PopMenuMore.OnItemSelectedListener {
    final StudyRankFragment owner;

    MenuSelectListener(StudyRankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void selected(View view, PopMenuMoreItem item, int position) {
        owner.rankType = item.id;
        // Any other id keeps the new rankType but starts nothing.
        switch (item.id) {
            case 0:
                owner.reload();
                break;
            case 1:
                owner.showPicker();
                break;
            case 2:
                owner.showPicker();
                break;
            case 3:
                owner.showPicker();
                break;
        }

    }
}
