/*
 * Styles itself in the constructor as white 11sp text on a red shape at least 16dp square with 8dp
 * corners, and starts at count 0. Text and visibility change only in setBadgeCount, so setNull
 * takes effect on the next count. The corner placement relies on the default END|TOP gravity of
 * its FrameLayout params.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red round badge showing a count, hidden while the count is 0 (unless setNull(false)).
 * setTargetView pins it to the top right corner of another view.
 */
public class BadgeView extends AppCompatTextView {

    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives the badge FrameLayout params with END|TOP gravity, so it lands in the corner when
        // added without params, as setTargetView does.
        if (getLayoutParams() == null) {
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        // An 8dp radius on a 16dp minimum height makes a single digit a circle and longer counts a
        // pill.
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackground(background);
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // E.g. count 0 with hideOnNull true gives GONE; count 0 after setNull(false), or any
        // positive count, gives VISIBLE. Negative counts behave like 0.
        setVisibility(count > 0 || !hideOnNull ? View.VISIBLE : View.GONE);
    }

    /** Whether a count of 0 hides the badge. */
    public void setNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
    }

    /** Margins around the badge in its corner, in dp. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Margins apply only to margin-capable params, which the constructor's FrameLayout params
        // are; any other params are left unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(dp(left), dp(top), dp(right), dp(bottom));
            setLayoutParams(params);
        }
    }

    /**
     * Puts the target into a FrameLayout (unless its parent already is one) and adds this badge
     * over its top right corner.
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so a second call moves the badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // An existing FrameLayout parent is reused, and the badge is added last so it draws over
        // the target.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            // Otherwise a new FrameLayout takes the target's index and layout params and the
            // target fills it, so the surrounding layout keeps its shape. A target with no parent
            // gets no badge.
            ViewGroup parentContainer = (ViewGroup) parent;
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parentContainer.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parentContainer.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 4dp at density 2.625 is 10.5, plus 0.5 truncates to
        // 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
