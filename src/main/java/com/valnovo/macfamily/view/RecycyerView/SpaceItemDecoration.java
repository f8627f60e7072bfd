/*
 * Gives every RecyclerView item a left gap and a bottom gap of the same size, taken from the
 * second constructor argument.
 */
package com.valnovo.macfamily.view.RecycyerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 1;

    public SpaceItemDecoration(int left, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets( Rect outRect,  View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView passes in a zeroed rect, so top and right stay 0 and the gaps appear only
        // to the left of and below each item.
        outRect.left = space;
        outRect.bottom = space;
    }

    @Override
    public void onDrawOver( Canvas c,  RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
