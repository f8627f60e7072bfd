/*
 * Tilts each ViewPager page about its bottom-centre point in proportion to how far it sits from
 * the current position, up to 20 degrees, and hides pages more than one page away.
 */
package com.valnovo.macfamily.util.animator.ViewPagerTransformer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * ViewPager动画效果
 * 滚动标签
 */

public class ViewPagerTransformerRotation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        final float rotMax = 20.0f;
        float rot;
        final int w = page.getMeasuredWidth() / 2;
        final int h = page.getMeasuredHeight();

        if(position < -1){

            page.setAlpha(0);
            page.setVisibility(View.GONE);
        }else if(position <= 0){

            page.setPivotX(w);
            page.setPivotY(h);
            // Pages on the left get a negative angle, so position -0.5 gives -10 degrees.
            page.setRotation(rotMax * position);
            // Restores the alpha and visibility that the off-screen branches clear, so a page that
            // scrolls back into range is shown again.
            page.setAlpha(1);
            page.setTranslationX(0.0f);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setVisibility(View.VISIBLE);
        }else if(position <= 1){

            page.setPivotX(w);
            page.setPivotY(h);
            rot = rotMax * Math.abs(position);
            page.setRotation(rot);
            page.setAlpha(1);
            page.setTranslationX(0.0f);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setVisibility(View.VISIBLE);
        }else{
            page.setAlpha(0);
            page.setVisibility(View.GONE);
        }
    }
}
