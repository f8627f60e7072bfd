/*
 * Inflates its layout in onCreate, keeps the title, content and two button views, and routes both
 * button taps through one onClick to a SecrecyConfirmListener together with dialogId. The text
 * setters write into those views directly, so they need onCreate to have run; before it, the view
 * fields are null.
 */
package com.valnovo.macfamily.face.example.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.R;

/**
 * Confirm dialog for the secrecy agreement: title, content and cancel/confirm buttons, whose taps
 * go to the listener. The texts are set after show().
 */
public class SecrecyConfirmDialog extends Dialog implements View.OnClickListener {

    public interface SecrecyConfirmListener {
        void onConfirm(int dialogId);

        void onCancel(int dialogId);
    }

    private SecrecyConfirmListener listener;
    /**
     * Handed unchanged to both listener callbacks.
     */
    private int dialogId;
    private TextView titleText;
    private TextView contentText;
    private TextView cancelButton;
    private TextView confirmButton;

    public SecrecyConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secrecy_confirm);
        titleText = (TextView) findViewById(R.id.secrecy_title);
        contentText = (TextView) findViewById(R.id.secrecy_content);
        cancelButton = (TextView) findViewById(R.id.secrecy_cancel);
        confirmButton = (TextView) findViewById(R.id.secrecy_confirm);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // identity.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(SecrecyConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setContent(int resId) {
        contentText.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing, and onClick never dismisses the dialog either way.
        if (listener == null) {
            return;
        }
        // Any view other than confirmButton counts as cancel.
        if (v == confirmButton) {
            listener.onConfirm(dialogId);
        } else {
            listener.onCancel(dialogId);
        }
    }
}
