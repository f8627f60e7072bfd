/*
 * Forwards a tap on a menu cell to the owning MenuGridAdapter's imageConfig.onMenuClick. The
 * owner's editMode is read at click time, so toggling it takes effect without rebinding.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;

import com.valnovo.macfamily.bean.Menu;

class MenuClickListener implements View.OnClickListener {

    final MenuGridAdapter owner;
    final Menu menu;

    MenuClickListener(MenuGridAdapter owner, Menu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // clicks are ignored while the grid is being edited
        if (!owner.editMode) {
            owner.imageConfig.onMenuClick(menu);
        }
    }
}
