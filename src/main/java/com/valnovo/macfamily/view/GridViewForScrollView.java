/*
 * Grid view meant for use inside a ScrollView; its only code passes each of the three standard
 * view constructors unchanged to FixedGridView.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid that shows all its rows inside a ScrollView; FixedGridView does the work.
 */
public class GridViewForScrollView extends FixedGridView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
