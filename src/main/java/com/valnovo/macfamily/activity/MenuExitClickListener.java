/*
 * Clicking calls setEditMode(true) on the menu screen and then finishes the activity.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class MenuExitClickListener implements View.OnClickListener {
    final MyMenuActivity activity;
    MenuExitClickListener(MyMenuActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.setEditMode(true);
        activity.finish();
    }
}
