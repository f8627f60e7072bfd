/*
 * Draws ordinary TextView content on a canvas turned about the view's centre, leaving measuring
 * and layout untouched.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn turned by a fixed angle about its centre; the salary slip lays it over the page
 * as a watermark of the user number and date.
 */
public class RotateTextView extends AppCompatTextView {

    /**
     * A negative angle turns the text counter-clockwise on an Android canvas, so it rises from
     * left to right.
     */
    private static final float DEGREES = -30f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair confines the rotation to this view's text and keeps it from
        // spreading to drawing done after it.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
