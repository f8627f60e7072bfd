/*
 * Gives each grid cell a span based on the menu at the same position in the full menu list.
 */
package com.valnovo.macfamily.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valnovo.macfamily.bean.Menu;

class MyMenuSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MyMenuActivity activity;

    MyMenuSpanSizeLookup(MyMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The position must be a valid index into allMenus.
     */
    @Override
    public int getSpanSize(int position) {
        // Level 为 2 的项占 4 格，即一行全部显示；其余占 1 格
        return activity.allMenus.get(position).getLevel() == 2 ? 4 : 1;
    }
}
