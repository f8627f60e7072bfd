/*
 * Keeps a single checked flag and draws it as a pill-shaped track whose colour follows the state,
 * with a white thumb at the right end when on and at the left end when off. Every click toggles
 * the flag. Every setChecked call that changes the flag redraws the view and notifies the
 * listener, while a call with the current value does nothing.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it and tells the
 * OnCheckedChangeListener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be clickable so that a tap reaches the click listener that toggles it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returning early keeps the listener silent when the state does not change. A change made
        // from code, not only a tap, still reaches the listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the default only as far as the parent allows; for example, at density 2
        // the width is 96 px plus padding unless the parent fixes or caps it.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A radius of half the track height turns both ends into semicircles.
        float radius = track.height() / 2;
        paint.setColor(ContextCompat.getColor(getContext(),
                checked ? R.color.switch_button_on : R.color.switch_button_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        // With a radius of 28 px the inset is 4.2 px, so the thumb radius is 23.8 px and a rim of
        // track shows around it.
        float inset = radius * 0.15f;
        // The thumb centre sits one radius in from the end of the track, so its edge lines up with
        // the rounded end.
        float cx = checked ? track.right - radius : track.left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
