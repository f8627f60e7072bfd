/*
 * Builds a new LinearLayout in this view's context that takes over another LinearLayout's padding,
 * background and layout params, so a template can be duplicated as a separate view. Any other
 * input gives null.
 */
package com.valnovo.macfamily.pubModel.pub;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

public class CloneLayout extends LinearLayout {
    public CloneLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Object copyLayout(Object obj) {
        try {
            String tagName = obj.getClass().getName();
            // The match is on the exact runtime class name, so subclasses of LinearLayout fall to
            // the default branch and return null.
            switch (tagName) {
                case "android.widget.LinearLayout":
                    LinearLayout layout_old = (LinearLayout) obj;
                    LinearLayout layout = new LinearLayout(getContext());
                    // The cast throws ClassCastException when the source sits in a parent that is
                    // not a LinearLayout. The catch below turns that, and a null obj, into a null
                    // result.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_old.getLayoutParams();
                    layout.setPadding(layout_old.getPaddingLeft(), layout_old.getPaddingTop(), layout_old.getPaddingRight(), layout_old.getPaddingBottom());
                    layout.setBackground(layout_old.getBackground());
                    layout.setLayoutParams(lp);
                    return layout;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
