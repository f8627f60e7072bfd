/*
 * Builds alert dialogs with a title and message already set. The builder is returned without being
 * shown, so callers add buttons, then create and show it.
 */
package com.valnovo.macfamily.ccm.activity;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The courseware screens' confirmation dialogs: a titled message whose buttons the caller adds.
 */
public class CustomAlertDialog {

    /**
     * Adds nothing to AlertDialog.Builder; it only gives the courseware screens their own type
     * name.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * Returns the builder unshown, so a caller that forgets create().show() displays nothing.
     */
    public static Builder create(Context context, String title, String message) {
        Builder builder = new Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }
}
