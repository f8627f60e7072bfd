/*
 * Restores full window opacity on OneIDLogIn when the attached dialog closes. This undoes the 0.5
 * alpha that showSuccessAndFinish applies before it shows the success dialog.
 */
package com.ixletra.mylibrary.activity;

import android.content.DialogInterface;

/**
 * Dialog 关闭后恢复 Activity 不透明度。
 */
public class DismissRestoreListener implements DialogInterface.OnDismissListener {

    public final com.ixletra.mylibrary.activity.OneIDLogIn oneIdLogIn;

    public DismissRestoreListener(com.ixletra.mylibrary.activity.OneIDLogIn oneIdLogIn) {
        this.oneIdLogIn = oneIdLogIn;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        com.ixletra.mylibrary.activity.OneIDLogIn.updateWindowAlpha(oneIdLogIn, 1.0f);
    }
}
