/*
 * Measures this GridView with a very large AT_MOST height, so it takes the full height of all its
 * rows rather than a bounded one. The three constructors only pass their arguments through.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FixedGridView extends GridView {

    public FixedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large AT_MOST height so every row gets laid out
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
        // 0x1fffffff fits in the 30 bits that MeasureSpec keeps for size, so the two mode bits
        // stay free.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
