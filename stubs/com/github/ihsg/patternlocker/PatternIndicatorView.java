// Stand-in for ihsg PatternLocker (com.github.ihsg.patternlocker.PatternIndicatorView): a small
// 3x3 grid that shows a pattern's cells, in the error colour when asked.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {
    final List<Integer> hitIndexList = new ArrayList<>();
    boolean isError;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) this.hitIndexList.addAll(hitIndexList);
        this.isError = isError;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PatternLockerView.drawGrid(canvas, getWidth(), getHeight(), hitIndexList, isError, false);
    }
}
