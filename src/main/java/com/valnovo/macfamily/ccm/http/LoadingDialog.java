/*
 * Shows a non-cancelable AlertDialog built from an inflated layout whose message TextView shows
 * the given text, or "..." when the text is null or blank. show creates and displays the dialog,
 * and setMessage later changes the text through the kept content view.
 */
package com.valnovo.macfamily.ccm.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.R;

public class LoadingDialog {

    private View contentView;

    private AlertDialog dialog;

    public static LoadingDialog show(Activity activity, String message) {
        if (activity == null) {
            return null;
        }

        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.contentView = activity.getLayoutInflater().inflate(R.layout.fragment_data_update_ccm, null);

        loadingDialog.dialog = new AlertDialog.Builder(activity).setView(loadingDialog.contentView).create();
        // The user cannot close it with back or an outside tap, so only dismiss closes it.
        loadingDialog.dialog.setCancelable(false);
        TextView messageTextView = (TextView) loadingDialog.contentView.findViewById(R.id.message);
        if (message != null && message.trim().length() > 0) {
            messageTextView.setText(message);
        } else {
            messageTextView.setText("...");
        }

        loadingDialog.dialog.show();
        return loadingDialog;
    }

    public void setMessage(String message) {
        TextView messageTextView = (TextView) this.contentView.findViewById(R.id.message);
        messageTextView.setText(message);
    }

    /**
     * Any exception from dismiss is ignored, so calling it after the dialog's window is gone does
     * not reach the caller.
     */
    public void dismiss() {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
