package com.valnovo.macfamily.util.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades pages next to the current one; pages more than one width away are hidden.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        }else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            // At the 0.85 floor, a 1000 px tall page gives vertMargin = 1000 * 0.15 / 2 = 75.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            // Pages left of centre shift right and pages to the right shift left, which pulls both
            // neighbours toward the middle.
            if (position < 0) {
                // 左侧页面向中间偏移
                page.setTranslationX(horzMargin - vertMargin/2);
            } else {
                // 右侧页面向中间偏移
                page.setTranslationX(-horzMargin + vertMargin/2);
            }

            // Scale the page down (between 0.85 and 1)
            page.setScaleX(scaleFactor);
            // The scale never drops below 0.85, so the neighbours stay partly visible.
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(0.8f+(scaleFactor - 0.85f)/(1 - 0.85f) * (1 - 0.8f));

        }else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);

        }
    }

}
