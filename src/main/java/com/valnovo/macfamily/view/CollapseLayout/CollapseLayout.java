/*
 * Animates a LinearLayout between a collapsed height, set by its first child, and an expanded
 * height, set by all children. toggle flips expanded, tells the listener, then starts an animator
 * that drives animPercent from 0 to 1 through setAnimPercent. Each step requests layout, so
 * onMeasure recomputes both heights and interpolates the measured height from the expanded flag
 * and animPercent.
 */
package com.valnovo.macfamily.view.CollapseLayout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CollapseLayout extends LinearLayout {
    public Boolean expanded = false;
    public Integer collapsedHeight = 0;
    public Integer expandedHeight = 0;
    public Float animPercent = 0f; // 动画进度 0~1


    public interface OnExpandListener {
        public void onCollapse();
        public void onExpand();
    }

    private OnExpandListener listener;

    public CollapseLayout(Context context) {
        super(context);
        initView();
    }

    public CollapseLayout(Context context,
                                       AttributeSet attrs) {

        super(context, attrs);
        initView();

    }

    public CollapseLayout(Context context,
                                       AttributeSet attrs,
                                       Integer defaultStyle) {

        super(context, attrs, defaultStyle);
        initView();
    }

    public void collapse() {
        if (listener != null)
            listener.onCollapse();
    }

    public void expand() {
        if (listener != null)
            listener.onExpand();
    }

    public void initView() {
        // Percent 1 with expanded true makes onMeasure report the full expanded height before any
        // toggle.
        animPercent = 1f;
        expanded = true;
        // 初始状态为展开状态
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                heightMeasureSpec);
        // 计算折叠和展开高度
        collapsedHeight = 0;
        expandedHeight = 0;
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                LayoutParams layoutParams = (LayoutParams) getChildAt(i).getLayoutParams();
                if (i == 0) {
                    // Collapsed height is the first child's height plus its vertical margins and
                    // the layout's padding; e.g. child 40, margins 0, padding 8 and 8 gives 56.
                    collapsedHeight = (getChildAt(i).getMeasuredHeight()) + (layoutParams.topMargin) + layoutParams.bottomMargin + getPaddingTop() + getPaddingBottom();
                }
                expandedHeight += (getChildAt(i).getMeasuredHeight()) + (layoutParams.topMargin) + layoutParams.bottomMargin;
                if (i == count - 1) {
                    // Padding is added once, after the last child; with a second child of 60 the
                    // expanded height is 40+60+16 = 116.
                    expandedHeight += getPaddingTop() + getPaddingBottom();
                }
            }
            // Both branches move between the two heights as animPercent goes from 0 to 1; at 0.5
            // expanding gives 56+0.5*60 = 86 and collapsing gives 116-30 = 86.
            if (expanded) {
                // 现在是展开状态 动画中高度逐渐增加
                setMeasuredDimension(widthMeasureSpec,
                        (int) (animPercent * (expandedHeight - collapsedHeight) + collapsedHeight));
            } else {
                // 现在是收缩状态 动画中高度逐渐减小
                setMeasuredDimension(widthMeasureSpec,
                        (int) (expandedHeight - animPercent * (expandedHeight - collapsedHeight)));
            }
        }
    }

    public void setAnimPercent(float f) {
        this.animPercent = f;
        requestLayout();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    @SuppressLint("AnimatorKeep")
    public void startAnim() {

        // The animator finds setAnimPercent(float) by the property name, so renaming that setter
        // stops the animation; it always restarts from 0, whatever the current progress.
        ObjectAnimator animator = ObjectAnimator.ofFloat( this, "animPercent", 0f, 1f);
        animator.setDuration(500);
        animator.start();
    }

    public Boolean toggle() {
        // The flag flips before the animation starts so onMeasure picks the branch for the new
        // direction.
        this.expanded = !this.expanded;
        startAnim();

        if (this.expanded)
            expand();
        else
            collapse();
        return expanded;
    }
}
