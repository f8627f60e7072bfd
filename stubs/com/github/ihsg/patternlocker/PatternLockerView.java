// Stand-in for ihsg PatternLocker (com.github.ihsg.patternlocker.PatternLockerView): a 3x3 grid
// of cells (indices 0-8, row by row); a drag through the cells reports the cells touched, in order.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {
    final List<Integer> hitIndexList = new ArrayList<>();
    boolean isError;
    OnPatternChangedListener listener;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern as wrong (or right). */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        postInvalidate();
    }

    public void clearHitState() {
        hitIndexList.clear();
        isError = false;
        postInvalidate();
        if (listener != null) listener.onClear(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hitIndexList.clear();
                isError = false;
                if (listener != null) listener.onStart(this);
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                // The drawn pattern stays until clearHitState is called; the ihsg view, with its
                // default auto clean, clears it by itself shortly after the finger lifts.
                if (listener != null && !hitIndexList.isEmpty()) listener.onComplete(this, new ArrayList<>(hitIndexList));
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    /** Adds the cell under (x, y) when the point lies within its circle and it is not hit yet. */
    void hit(float x, float y) {
        float cellW = getWidth() / 3f, cellH = getHeight() / 3f;
        int col = (int) (x / cellW), row = (int) (y / cellH);
        if (col < 0 || col > 2 || row < 0 || row > 2) return;
        float dx = x - (col + 0.5f) * cellW, dy = y - (row + 0.5f) * cellH;
        float r = radius(cellW, cellH);
        int index = row * 3 + col;
        if (dx * dx + dy * dy <= r * r && !hitIndexList.contains(index)) {
            hitIndexList.add(index);
            if (listener != null) listener.onChange(this, new ArrayList<>(hitIndexList));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas, getWidth(), getHeight(), hitIndexList, isError, true);
    }

    static float radius(float cellW, float cellH) {
        return Math.min(cellW, cellH) * 0.3f;
    }

    /** Draws the nine cells, the hit ones filled, with lines between them when asked. */
    static void drawGrid(Canvas canvas, int width, int height, List<Integer> hit, boolean isError, boolean lines) {
        float cellW = width / 3f, cellH = height / 3f, r = radius(cellW, cellH);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(Math.max(2f, r / 6));
        int hitColor = isError ? Color.RED : Color.rgb(0x00, 0xA6, 0xFF);
        for (int i = 0; i < 9; i++) {
            boolean on = hit.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? hitColor : Color.GRAY);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, r, paint);
        }
        if (!lines) return;
        paint.setColor(hitColor);
        for (int i = 1; i < hit.size(); i++) {
            int a = hit.get(i - 1), b = hit.get(i);
            canvas.drawLine((a % 3 + 0.5f) * cellW, (a / 3 + 0.5f) * cellH, (b % 3 + 0.5f) * cellW, (b / 3 + 0.5f) * cellH, paint);
        }
    }
}
