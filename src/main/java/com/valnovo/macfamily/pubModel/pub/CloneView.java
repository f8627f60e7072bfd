/*
 * Creates a new TextView in this view's context that takes over a source TextView's text colors,
 * padding, background, gravity and layout params, but not its text. The plain TextView and the
 * AppCompat variant are handled the same way. A new TextView is always returned, left at its
 * defaults when the source class matches neither case.
 */
package com.valnovo.macfamily.pubModel.pub;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CloneView extends View {
    public CloneView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Object copyTextView(Object obj) {
        TextView text = new TextView(getContext());
        // The match is on the exact class name, so other TextView subclasses and non-TextViews
        // skip both cases. A null obj throws NullPointerException here, and nothing catches it.
        switch (obj.getClass().getName()) {
            case "android.widget.TextView":
                TextView text_old = (TextView) obj;
                // A source in a parent that is not a LinearLayout throws ClassCastException to the
                // caller, because this method has no catch block.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text_old.getLayoutParams();
                text.setTextColor(text_old.getTextColors());
                text.setPadding(text_old.getPaddingLeft(), text_old.getPaddingTop(), text_old.getPaddingRight(), text_old.getPaddingBottom());
                text.setBackground(text_old.getBackground());
                text.setGravity(text_old.getGravity());
                text.setLayoutParams(lp);
                break;
            case "androidx.appcompat.widget.AppCompatTextView":
                TextView app_text_old = (TextView) obj;
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) app_text_old.getLayoutParams();
                text.setTextColor(app_text_old.getTextColors());
                text.setPadding(app_text_old.getPaddingLeft(), app_text_old.getPaddingTop(), app_text_old.getPaddingRight(), app_text_old.getPaddingBottom());
                text.setBackground(app_text_old.getBackground());
                text.setGravity(app_text_old.getGravity());
                text.setLayoutParams(lp2);
                break;
        }

        return text;
    }

}
