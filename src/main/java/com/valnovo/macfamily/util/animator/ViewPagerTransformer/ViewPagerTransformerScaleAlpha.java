/*
 * Shrinks and fades pages as they move off the centre of a ViewPager, shifting them back toward
 * the centre, and makes pages more than one position away transparent.
 */
package com.valnovo.macfamily.util.animator.ViewPagerTransformer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * ViewPager动画效果
 * 渐变加载动画
 */

public class ViewPagerTransformerScaleAlpha implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale;
        final int w = page.getWidth();
        final int h = page.getHeight();

        if(position < -1){

            page.setAlpha(0);
        }else if(position <= 1){

            // Scale falls with distance but never below 0.85: position 0.1 gives 0.9, and position
            // 0.5 gives 0.85.
            scale = Math.max(0.85f, 1 - Math.abs(position));

            final float vMargin = h * (1 - scale) / 2;
            final float hMargin = w * (1 - scale) / 2;
            if(position < 0 ){
                page.setTranslationX(hMargin - vMargin / 2);
            }else{
                page.setTranslationX(vMargin / 2 - hMargin);
            }

            page.setScaleX(scale);
            page.setScaleY(scale);

            // Maps scale 0.85..1 onto alpha 0.8..about 1, so scale 0.9 gives roughly 0.87.
            page.setAlpha(0.8f + (scale - 0.85f) / 0.14999998f * 0.19999999f);
        }else{
            page.setAlpha(0);
        }
    }
}
