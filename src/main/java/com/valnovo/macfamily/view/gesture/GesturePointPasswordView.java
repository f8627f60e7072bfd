/*
 * Builds nine point images and the line layer and sizes them into a square pad. On every layout it
 * gives the layer each point's centre and radius, so touch hits match the drawn images. The pad is
 * as wide as its parent allows and as tall as the smaller of width and height, with the 3x3 grid
 * centred horizontally.
 */
package com.valnovo.macfamily.view.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Nine gesture points in a 3x3 grid with the line layer on top. isVerify with passWord makes the
 * layer check the drawn code itself (checkedSuccess / checkedFail); otherwise every drawn code goes
 * to onGestureCodeInput.
 */
public class GesturePointPasswordView extends ViewGroup {

    private final ImageView[] pointViews = new ImageView[9];
    private final GesturePointPasswordDrawLine drawLine;

    public GesturePointPasswordView(Context context, boolean isVerify, String passWord, int pointDrawable,
                                    GesturePointPasswordDrawLine.GesturePointPasswordCallback callback) {
        super(context);
        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i] = new ImageView(context);
            pointViews[i].setImageResource(pointDrawable);
            pointViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(pointViews[i]);
        }
        drawLine = new GesturePointPasswordDrawLine(context, isVerify, passWord, callback);
        // The line layer is added last, so it draws above the points and, as the topmost child,
        // receives touches first.
        addView(drawLine);
    }

    /** Shows the gesture pad in the container, filling it. */
    public void setParentContainer(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearDrawLine(long delayMillis) {
        drawLine.clearDrawLine(delayMillis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the pad takes its width as its height; otherwise the height is
        // capped at the width.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        int side = Math.min(width, height);
        int cell = side / 3;
        for (ImageView point : pointViews) {
            // Point images are measured at half a cell, matching the size that onLayout gives
            // them.
            point.measure(MeasureSpec.makeMeasureSpec(cell / 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell / 2, MeasureSpec.EXACTLY));
        }
        // The line layer covers the full width and the grid height, so a drag anywhere in the pad
        // is tracked.
        drawLine.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int side = Math.min(width, b - t);
        int cell = side / 3;
        int left = (width - side) / 2;
        float[][] centres = new float[9][];
        for (int i = 0; i < pointViews.length; i++) {
            // Example: a 900x600 pad gives side 600, cell 200 and left 150; point 4 (the centre)
            // lands at cx 450 and cy 300 with half-size 50.
            int cx = left + (i % 3) * cell + cell / 2;
            int cy = (i / 3) * cell + cell / 2;
            int half = cell / 4;
            pointViews[i].layout(cx - half, cy - half, cx + half, cy + half);
            // The hit radius equals the image's half-size, so the touch area of a point matches
            // its image.
            centres[i] = new float[]{cx, cy, half};
        }
        drawLine.setPoints(centres);
        drawLine.layout(0, 0, width, side);
    }
}
