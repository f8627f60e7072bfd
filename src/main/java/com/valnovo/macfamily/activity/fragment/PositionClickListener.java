/*
 * Binds one tab index to a click. The click stores the index as MySnatchFragment's type, then
 * recolours the tabs and rebuilds the adapter, both after type has changed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

class PositionClickListener implements View.OnClickListener{
    final MySnatchFragment owner;
    final int position;

    PositionClickListener(MySnatchFragment mySnatchFragment, int tabPosition) {
        owner = mySnatchFragment;
        position = tabPosition;
    }

    @Override
    public void onClick(View view) {
        owner.type = position;
        owner.updateTabColors();
        owner.setupAdapter();
    }
}
