/*
 * Cycles through a set of child views as a ticker, switching every 3000 ms with the bottom_in
 * animation for the incoming view and top_out for the outgoing one. useCustomDuration is false, so
 * the animation lengths come from those resources. setViews replaces the children and starts the
 * cycle; a null or empty list is ignored and leaves the current children as they are.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.valnovo.macfamily.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    private Context context;
    private boolean useCustomDuration = false;
    private int flipInterval = 3000;
    private int animationDuration = 1000;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        this.setFlipInterval(this.flipInterval);
        final Animation animinShow = AnimationUtils.loadAnimation(this.context, R.anim.bottom_in);
        if (this.useCustomDuration) {
            animinShow.setDuration(this.animationDuration);
        }
        this.setInAnimation(animinShow);
        final Animation animoutShow = AnimationUtils.loadAnimation(this.context, R.anim.top_out);
        if (this.useCustomDuration) {
            animoutShow.setDuration(this.animationDuration);
        }
        this.setOutAnimation(animoutShow);
    }

    public void setViews(List<View> views) {
        if ((null == views) || (0 == views.size())) {
            return;
        }
        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            this.addView(views.get(i));
        }
        this.startFlipping();
    }

}
