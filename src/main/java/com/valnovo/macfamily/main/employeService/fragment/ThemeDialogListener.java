/*
 * Maps a dialog choice to a theme code and starts a contribution on the given
 * ContributeThemeFragment: index 0 gives "A", index 1 gives "B", and any other index passes null.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.content.DialogInterface;

class ThemeDialogListener implements DialogInterface.OnClickListener {

    final ContributeThemeFragment fragment;

    ThemeDialogListener(ContributeThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String themeCode = null;
        switch (which) {
            case 0:
                themeCode = "A";
                break;
            case 1:
                themeCode = "B";
                break;
        }
        fragment.startContribute(themeCode);
    }
}
