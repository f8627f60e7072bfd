/*
 * The Builder collects texts, listeners and the outside-touch flag, and create only wraps it. The
 * views are filled in onCreate when the dialog is first shown, so builder changes made after
 * create but before the first show still appear. The title view is hidden when the title is null
 * or empty.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.valnovo.macfamily.R;

/**
 * The app's prompt dialog: a title, a message and up to two buttons, built with a Builder. A
 * button without a listener closes the dialog; with one, the listener decides.
 */
public class CustomDialog extends AppCompatDialog {

    private final Builder builder;

    private CustomDialog(Builder builder) {
        super(builder.context, R.style.CustomDialogTheme);
        this.builder = builder;
        // Applied at construction; the back key keeps Dialog's default cancel behaviour.
        setCanceledOnTouchOutside(builder.cancelOnOut);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before super.onCreate, because window features cannot be requested once
        // content is installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_dialog);

        TextView titleView = findViewById(R.id.custom_dialog_title);
        TextView messageView = findViewById(R.id.custom_dialog_message);
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        // A null message leaves the message view empty but still visible.
        messageView.setText(builder.message);
        bindButton((Button) findViewById(R.id.custom_dialog_positive), builder.positiveText,
                builder.positiveListener, BUTTON_POSITIVE);
        bindButton((Button) findViewById(R.id.custom_dialog_negative), builder.negativeText,
                builder.negativeListener, BUTTON_NEGATIVE);
    }

    private void bindButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
                            final int which) {
        // Null text hides the button, while an empty string still shows an empty button.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives this dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE as
                    // which, and must dismiss the dialog itself if it should close.
                    listener.onClick(CustomDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * False unless set, so by default touches outside do not close the dialog.
         */
        private boolean cancelOnOut;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelOnOut(boolean cancelOnOut) {
            this.cancelOnOut = cancelOnOut;
            return this;
        }

        /**
         * A null listener keeps the button but makes it a plain close button.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Every call makes a new dialog that shares this builder's state.
            return new CustomDialog(this);
        }
    }
}
