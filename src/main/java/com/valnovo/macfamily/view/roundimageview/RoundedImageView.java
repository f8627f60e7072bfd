/*
 * Builds a clip path on every draw from the view bounds inside the padding. The path is an oval,
 * or a rectangle with corners of six density-independent pixels, and ImageView draws the picture
 * inside it.
 */
package com.valnovo.macfamily.view.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to an oval (the default, for portraits) or, after setOval(false), to a
 * rectangle with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Given in dp and converted to pixels at draw time: at density 3 it becomes an 18 px radius.
     */
    private static final float CORNER_RADIUS_DP = 6f;

    private boolean oval = true;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip follows the area inside the padding, so padding stays outside the rounded
        // shape.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            float r = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
            clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
        }
        // Restoring to the saved count removes the clip, so drawing done after super.onDraw is not
        // cut to the shape.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
