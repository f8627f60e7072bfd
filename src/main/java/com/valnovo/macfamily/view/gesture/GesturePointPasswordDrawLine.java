/*
 * Follows one finger over the point circles laid out by its parent, records in order each circle
 * it enters, and draws dots, connecting segments and a trailing line to the finger. When the
 * finger lifts with at least one point linked, it stops taking input and reports the code. With
 * isVerify it compares the code with passWord and calls checkedSuccess or checkedFail, and
 * otherwise it passes the code to onGestureCodeInput. Input stays off until clearDrawLine runs,
 * which the owner must call to let the user draw again.
 */
package com.valnovo.macfamily.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the nine gesture points: it follows the finger, links the points it passes and,
 * when the finger lifts, reports the code of the linked points ("1" to "9", row by row).
 */
public class GesturePointPasswordDrawLine extends View {

    public interface GesturePointPasswordCallback {
        /** The code the user drew, when the view does not check it itself. */
        void onGestureCodeInput(String inputCode);

        void checkedSuccess(String inputCode);

        void checkedFail(String inputCode);
    }

    private final boolean isVerify;
    private final String passWord;
    private final GesturePointPasswordCallback callback;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Centre x, centre y and radius of each point, in this view's coordinates. */
    private float[][] points = new float[0][];
    /**
     * Indices of the linked points in the order they were entered; each index appears at most
     * once.
     */
    private final List<Integer> linked = new ArrayList<>();
    /**
     * A value of -1 means no finger is down, which hides the trailing line.
     */
    private float touchX = -1;
    private float touchY = -1;
    /**
     * Turned off once a code is reported and turned back on only by clearDrawLine.
     */
    private boolean drawEnabled = true;

    public GesturePointPasswordDrawLine(Context context, boolean isVerify, String passWord,
                                        GesturePointPasswordCallback callback) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callback = callback;
        linePaint.setColor(Color.parseColor("#1E88E5"));
        linePaint.setStrokeWidth(8);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Called by the parent on each layout. Until then points is empty, so hit finds nothing and no
     * point can be linked.
     */
    void setPoints(float[][] points) {
        this.points = points;
    }

    /** The code of the linked points so far. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (Integer index : linked) {
            // Indices run from 0 to 8, so adding 1 gives the digits 1 to 9: linked indices [0, 4,
            // 8] give "159".
            code.append(index + 1);
        }
        return code.toString();
    }

    /**
     * Returns the first point whose circle contains (x, y), comparing squared distances to avoid a
     * square root, or -1 when none does.
     */
    private int hit(float x, float y) {
        for (int i = 0; i < points.length; i++) {
            float dx = x - points[i][0];
            float dy = y - points[i][1];
            if (dx * dx + dy * dy <= points[i][2] * points[i][2]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnabled) {
            // Touches are still consumed while input is off, so they do not pass to views
            // underneath.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                linked.clear();
                // fall through: the first touch may already sit on a point
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int index = hit(touchX, touchY);
                // A point is linked only when the finger enters its own circle. A point lying
                // between two linked points is not added automatically.
                if (index >= 0 && !linked.contains(index)) {
                    linked.add(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                invalidate();
                // A lift that linked no point reports nothing and leaves input on.
                if (linked.isEmpty()) {
                    return true;
                }
                drawEnabled = false;
                String code = getCode();
                if (isVerify) {
                    // The match is an exact string comparison of the digit codes.
                    if (code.equals(passWord)) {
                        callback.checkedSuccess(code);
                    } else {
                        callback.checkedFail(code);
                    }
                } else {
                    callback.onGestureCodeInput(code);
                }
                return true;
            default:
                return true;
        }
    }

    /** Clears the drawn line after the delay (ms) and takes input again. */
    public void clearDrawLine(long delayMillis) {
        // Each call posts its own delayed clear and none is cancelled, so several calls each reset
        // the line when their delay ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                linked.clear();
                drawEnabled = true;
                invalidate();
            }
        }, delayMillis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < linked.size(); i++) {
            float[] p = points[linked.get(i)];
            // Each linked point gets a filled dot of half its radius, with a segment back to the
            // point linked before it.
            canvas.drawCircle(p[0], p[1], p[2] / 2, pointPaint);
            if (i > 0) {
                float[] q = points[linked.get(i - 1)];
                canvas.drawLine(q[0], q[1], p[0], p[1], linePaint);
            }
        }
        // The trailing line is drawn only while a finger is down and at least one point is linked.
        if (!linked.isEmpty() && touchX >= 0) {
            float[] last = points[linked.get(linked.size() - 1)];
            canvas.drawLine(last[0], last[1], touchX, touchY, linePaint);
        }
    }
}
