/*
 * Owns one PopupView for an activity and removes it from the activity's content frame when
 * dismissed. The constructor takes the shared PopupConfig, finds the content ViewGroup, creates
 * the view with a back reference to this controller, and builds show, hide, reshow and fade-out
 * animations sized from the screen. PopupView calls dismiss from its touch handling and markHidden
 * when it leaves the window. Together, the showing and paused flags decide whether dismiss acts.
 */
package com.valnovo.macfamily.util.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

public class PopupController
{
    /**
     * The decor view's android.R.id.content frame, which holds the activity layout; the popup view
     * is removed from here.
     */
    private ViewGroup contentView;
    private PopupView popupView;
    private AlphaAnimation fadeOutAnimation;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private AnimationSet reshowAnimation;
    /**
     * dismiss acts only when showing is true and paused is false.
     */
    private boolean showing;
    private boolean paused;

    public PopupController(Activity activity)
    {
        PopupConfig config = getConfig();
        contentView = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        popupView = new PopupView(activity, config, this);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        showAnimation = new AnimationSet(true);
        // Shrinks from double size to normal around a pixel pivot at half width and 45% height; on
        // a 1080x1920 screen the pivot is (540, 864).
        showAnimation.addAnimation(new ScaleAnimation(2, 1, 2, 1, screenWidth * 0.5F, screenHeight * 0.45F));
        showAnimation.addAnimation(new AlphaAnimation(0, 1));
        showAnimation.setDuration(300);
        showAnimation.setFillAfter(false);
        showAnimation.setInterpolator(new DecelerateInterpolator());

        hideAnimation = new AnimationSet(true);
        ScaleAnimation scaleHide = new ScaleAnimation(1, 2, 1, 2, screenWidth * 0.5F, screenHeight * 0.45F);
        AlphaAnimation alphaHide = new AlphaAnimation(1, 0);
        alphaHide.setDuration(200);
        hideAnimation.addAnimation(scaleHide);
        hideAnimation.addAnimation(alphaHide);
        hideAnimation.setDuration(300);
        hideAnimation.setFillAfter(false);
        hideAnimation.setInterpolator(new AccelerateInterpolator());

        // The variables are reused. A scale from 1 to 1 leaves the size unchanged, so the reshow
        // set is a 300 ms fade-in.
        alphaHide = new AlphaAnimation(0, 1);
        scaleHide = new ScaleAnimation(1, 1, 1, 1, screenWidth * 0.5F, screenHeight * 0.5F);
        this.reshowAnimation = new AnimationSet(true);
        this.reshowAnimation.addAnimation(alphaHide);
        this.reshowAnimation.addAnimation(scaleHide);
        this.reshowAnimation.setDuration(300);
        this.reshowAnimation.setFillAfter(false);

        this.fadeOutAnimation = new AlphaAnimation(1, 0);
        this.fadeOutAnimation.setDuration(300);
        this.fadeOutAnimation.setFillAfter(false);

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Handler mHandler = new Handler();
    }

    public PopupConfig getConfig()
    {
        return PopupConfig.getInstance();
    }

    /**
     * Does nothing unless the popup is showing and not paused; otherwise it detaches the view and
     * clears showing.
     */
    public void dismiss()
    {
        if ((showing) && (!this.paused))
        {
            boolean animated = this.popupView.getConfig().animated;
            if ((this.showing) && (!this.paused))
            {
                // Removing the view detaches it from the window, which also calls markHidden
                // through PopupView.onDetachedFromWindow.
                this.contentView.removeView(this.popupView);
                this.showing = false;
            }
        }
    }

    /**
     * Called by PopupView on detach, so the flag is cleared however the view is removed.
     */
    public void markHidden()
    {
        this.showing = false;
    }
}
