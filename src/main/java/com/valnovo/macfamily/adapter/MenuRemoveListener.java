/*
 * Removes the menu at the captured position from the owner's list, reports it to the owner's
 * menuClickListener when one is set, then refreshes the grid.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;

import com.valnovo.macfamily.bean.Menu;

class MenuRemoveListener implements View.OnClickListener {

    final MenuGridAdapter owner;
    final int position;

    MenuRemoveListener(MenuGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // List.remove(int) returns the removed element, and a position past the end throws
        // IndexOutOfBoundsException.
        Menu menu = owner.menus.remove(position);
        if (owner.menuClickListener != null) {
            owner.menuClickListener.onMenuClick(menu);
        }
        owner.notifyDataSetChanged();
    }
}
