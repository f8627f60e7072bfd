/*
 * Wraps a ScrollView whose inner vertical column holds a header frame, with the zoom view behind
 * and the header view on top, followed by the inflated content. A touch listener on the ScrollView
 * tracks vertical movement; when the scroll is at the top, it grows the frame's height instead of
 * letting the list scroll. On release it animates the frame back to the base height. That base
 * height comes only from setHeaderLayoutParams, so stretching stays off until that method is
 * called with a positive height.
 */
package com.valnovo.macfamily.view.pullroomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valnovo.macfamily.R;

/**
 * A ScrollView with a header on top whose zoom view grows while the list is pulled down at its
 * top and springs back on release. The header, zoom and content views come from the layouts named
 * by app:headerView, app:zoomView and app:contentView. getRootView() answers the inner ScrollView,
 * which holds the content views.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    private final ScrollView scrollView;
    private final FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    /**
     * Base height of the header frame in pixels, taken from setHeaderLayoutParams; 0 until then.
     */
    private int headerHeight;
    /**
     * Y of the previous touch event, or -1 when no drag is being tracked.
     */
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new ScrollView(context);
        // fillViewport stretches the inner column to at least the screen height when the content
        // is short.
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(VERTICAL);
        scrollView.addView(inner, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerContainer = new FrameLayout(context);
        inner.addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomScrollViewEx);
        int zoomRes = a.getResourceId(R.styleable.PullToZoomScrollViewEx_zoomView, 0);
        int headerRes = a.getResourceId(R.styleable.PullToZoomScrollViewEx_headerView, 0);
        int contentRes = a.getResourceId(R.styleable.PullToZoomScrollViewEx_contentView, 0);
        a.recycle();
        if (zoomRes != 0) {
            // The zoom view is added first and fills the frame, so it sits behind the header view
            // and grows with the frame.
            zoomView = inflater.inflate(zoomRes, headerContainer, false);
            headerContainer.addView(zoomView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        if (headerRes != 0) {
            headerView = inflater.inflate(headerRes, headerContainer, false);
            headerContainer.addView(headerView);
        }
        if (contentRes != 0) {
            // Content is inflated into the inner column below the header, so it scrolls together
            // with the header.
            inner.addView(inflater.inflate(contentRes, inner, false));
        }

        // The listener sees each event before the ScrollView does; returning true from onPull
        // consumes the event, so the list does not scroll while the header stretches.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPull(event);
            }
        });
    }

    @Override
    public View getRootView() {
        return scrollView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // A layout constant such as WRAP_CONTENT or MATCH_PARENT is negative here, which leaves
        // stretching off in onPull.
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    private boolean onPull(MotionEvent event) {
        if (headerHeight <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The first move without a baseline only records its position, so its dy is 0 and
                // the header does not jump.
                if (lastY < 0) {
                    lastY = event.getY();
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                int current = headerContainer.getLayoutParams().height;
                // The header changes only while the list is scrolled to the top. It grows on a
                // downward pull, and once stretched it also follows upward moves back toward its
                // base height.
                if (scrollView.getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
                    // Half the finger travel is applied, never below the base height: a 40 px pull
                    // on a 600 px header gives 620 px.
                    setHeaderHeight(Math.max(headerHeight, current + (int) (dy / 2)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the baseline keeps the next gesture from measuring from where this one
                // ended.
                lastY = -1;
                springBack();
                return false;
            default:
                lastY = event.getY();
                return false;
        }
    }

    /**
     * Writing the height back through setLayoutParams makes the frame lay out again at the new
     * size.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    private void springBack() {
        int current = headerContainer.getLayoutParams().height;
        if (current <= headerHeight) {
            return;
        }
        // The frame animates from its stretched height back to the base height over 200 ms,
        // resizing it on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(current, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
