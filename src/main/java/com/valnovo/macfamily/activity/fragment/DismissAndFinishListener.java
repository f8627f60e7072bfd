/*
 * Closes the dialog, then sets RESULT_OK on the host activity before finishing it, because a
 * result set after finish would not reach the caller.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final FieldUpdateFragment fragment;

    DismissAndFinishListener(FieldUpdateFragment outerClass) {
        this.fragment = outerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
    }
}
