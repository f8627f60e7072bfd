/*
 * The text view exists only after onCreate, which the show() in mask triggers. showText skips
 * updates made before that, and onCreate then draws from the stored title and rate. Any negative
 * rate shows the title alone.
 */
package com.valnovo.macfamily.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valnovo.macfamily.R;

/**
 * A modal busy mask: a spinner with a title, and the progress in percent once updateProcess
 * reports one. mask() shows it, unmask() takes it away.
 */
public class CustomMask extends Dialog {

    private CharSequence title;
    private int rate = -1;
    private TextView textView;

    private CustomMask(Activity activity, String title) {
        super(activity, R.style.CustomMaskTheme);
        this.title = title;
    }

    public static CustomMask mask(Activity activity, String title) {
        CustomMask mask = new CustomMask(activity, title);
        // Touches outside do nothing, but the back key can still cancel it, as is the Dialog
        // default.
        mask.setCanceledOnTouchOutside(false);
        mask.show();
        return mask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_mask);
        textView = findViewById(R.id.custom_mask_text);
        showText();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        showText();
    }

    public void unmask() {
        // Dismisses only while showing, so repeated calls do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void updateProcess(int rate) {
        this.rate = rate;
        showText();
    }

    public int getRate() {
        return rate;
    }

    private void showText() {
        if (textView == null) {
            return;
        }
        // E.g. title "Uploading" with rate 40 gives "Uploading 40%"; a null title gives " 40%".
        textView.setText(rate < 0 ? title : (title == null ? "" : title) + " " + rate + "%");
    }
}
