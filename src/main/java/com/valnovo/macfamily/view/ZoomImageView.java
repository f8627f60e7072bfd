/*
 * Keeps one Matrix that maps the drawable onto the view and copies it to the ImageView after every
 * change. fit() rebuilds the matrix to a centred whole-image fit whenever the drawable or the view
 * size changes. Pinch and double-tap go through zoomBy, one-finger drags translate the matrix, and
 * both end in keepInBounds. getScale() divides the matrix's scale by the fitted scale, so the zoom
 * limits are measured from the fit.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for previews: the image is fitted to the view, can be pinched or double-tapped up to
 * four times its fitted size and dragged while zoomed. getScale() is the zoom over the fit.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Only ever scaled by equal x and y amounts and then translated, so its x scale gives the
     * whole zoom.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch array reused by getScale so that reading the matrix allocates nothing.
     */
    private final float[] values = new float[9];
    /**
     * Set by fit() to the drawable-to-view scale at which the whole image is visible.
     */
    private float fitScale = 1f;
    /**
     * Position of the dragging finger at the last event; each move translates by the difference
     * from it.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed for setImageMatrix to take effect; any other type would let
        // ImageView place the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin covers float rounding just after a fit. A double tap on a zoomed
                // image returns it to the fit, and otherwise it zooms 2x about the tap point.
                if (getScale() > 1.01f) {
                    fit();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** The current zoom relative to the fitted image (1 when not zoomed). */
    public float getScale() {
        // Example: with fitScale 0.5 and a matrix scale of 1.0, getScale returns 2.
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X] / fitScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable restarts from the fit, so no zoom carries over from the previous
        // image.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also refits, which discards the current zoom and pan.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors before the drag handling, so pinch and tap
        // recognition run alongside it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the image only with one finger, outside a pinch, and while zoomed.
                // At the fitted size keepInBounds would centre the image again anyway.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getScale() > 1.01f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                }
                // The origin is updated even when nothing moves, so a drag that starts later does
                // not jump by the distance already covered.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getActionIndex is the finger that lifted. The drag origin moves to the other of
                // the first two pointers, index 1 if index 0 lifted and index 0 otherwise, so the
                // remaining finger's next move does not jump the image.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }

    /**
     * Resets the matrix to a scale of 1 relative to the fit and centres the image; it does nothing
     * until there is a drawable with a known size and the view has a size.
     */
    private void fit() {
        if (imageMatrix == null) {
            return; // called from the ImageView constructor, before this class is set up
        }
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. Example: a 1080x1920 view and a 2000x1000
        // image give min(0.54, 1.92), which is 0.54.
        fitScale = Math.min((float) w / dw, (float) h / dh);
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        // Continuing the example, the image becomes 1080x540, so x is offset by 0 and y by
        // (1920-540)/2, which is 690.
        imageMatrix.postTranslate((w - dw * fitScale) / 2f, (h - dh * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The target zoom is kept between 1 (the fit) and MAX_SCALE.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        // The factor is recomputed so that the post-scale lands exactly on the clamped target: at
        // zoom 3, a pinch factor of 2 targets 4, so the factor applied is 4/3.
        factor = target / getScale();
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /** Centres the image along an axis where it is smaller than the view, else closes any gap at the edges. */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Mapping the drawable's own bounds through the matrix gives the rectangle the image now
        // fills on screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        if (rect.width() <= w) {
            // Example: an image 540 px wide in a 1080 px view with left at 100 gets dx = 270 - 100
            // = 170, which centres it.
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        // This is the only place after zoomBy or a drag where the matrix reaches the view, so each
        // change must end by calling keepInBounds.
        setImageMatrix(imageMatrix);
    }
}
