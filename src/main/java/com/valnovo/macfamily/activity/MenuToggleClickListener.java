/*
 * Acts on the menu screen's editMode flag. When the flag is set, it calls setEditMode(true) and
 * saves the user's menus; otherwise it calls setEditMode(false).
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
    final MyMenuActivity activity;
    MenuToggleClickListener(MyMenuActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.editMode) {
            activity.setEditMode(true);
            activity.saveUserMenus();
        } else {
            activity.setEditMode(false);
        }
    }
}
