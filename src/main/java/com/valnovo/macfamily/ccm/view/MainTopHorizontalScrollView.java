/*
 * setImages rebuilds a row of screen-wide ImageViews loaded through Glide and can post a
 * self-repeating Runnable that scrolls one page per period. The Runnable is held in turner, so a
 * later setImages call or detaching from the window can cancel it.
 */
package com.valnovo.macfamily.ccm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valnovo.macfamily.util.Backend;

import java.util.List;

/**
 * The banner row at the top of the course lists: one image per URL, the full width each, turning
 * to the next one on a timer when asked; a tap reports the image's position.
 */
public class MainTopHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollItemClickListener {
        void onClick(int position);
    }

    private final LinearLayout row;
    /**
     * Bound to the constructing thread's looper, so the timer runs on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable turner;
    /**
     * Index of the page the timer last scrolled to; reset to 0 by every setImages.
     */
    private int current;

    public MainTopHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setImages(List<String> urls, boolean autoPlay, long delay, long period,
                          final OnScrollItemClickListener listener) {
        row.removeAllViews();
        // Pages are as wide as the screen while the timer scrolls by getWidth(), so they line up
        // only when the view spans the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(Backend.url(urls.get(i))).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
        // Cancels the old timer before any new one is posted, so two timers never advance the row
        // together.
        if (turner != null) {
            handler.removeCallbacks(turner);
            turner = null;
        }
        current = 0;
        // One image or none gives nothing to turn to, so no timer is posted.
        if (autoPlay && urls.size() > 1) {
            final int count = urls.size();
            final long step = period;
            turner = new Runnable() {
                @Override
                public void run() {
                    // Wraps with modulo: with 3 images the pages go 1, 2, 0, 1 and so on.
                    current = (current + 1) % count;
                    smoothScrollTo(current * getWidth(), 0);
                    // Reposts itself every period ms; the first run waits delay ms.
                    handler.postDelayed(this, step);
                }
            };
            handler.postDelayed(turner, delay);
        }
    }

    public void setImageUrls(List<String> urls, boolean autoPlay, long delay, long period,
                             OnScrollItemClickListener listener) {
        setImages(urls, autoPlay, delay, period, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // turner is kept after removal, so a later setImages still finds and cancels it.
        if (turner != null) {
            handler.removeCallbacks(turner);
        }
    }
}
