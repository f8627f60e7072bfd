/*
 * One box of the code entry: a text for its digit, a cursor view that blinks while the box has
 * focus, and an indicator view whose selected state follows focus.
 */
package com.valnovo.macfamily.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;

public class MobileVerifyItemView extends RelativeLayout {
    private TextView numberText;
    private View cursorView;
    private View indicatorView;
    private ObjectAnimator cursorAnimator;
    private PropertyValuesHolder alphaHolder;

    public MobileVerifyItemView(Context context) {
        this(context, null);
    }

    public MobileVerifyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_view_mobile_verify, this);
        numberText = findViewById(R.id.tv_number);
        cursorView = findViewById(R.id.view_cursor);
        indicatorView = findViewById(R.id.view_indicator);


        // Alpha stays 1 for the first 40% of each cycle, falls to 0 by 45% and stays 0 to the end.
        // Over 1500 ms that is 600 ms visible, a 75 ms fade and 825 ms hidden.
        Keyframe pk0 = Keyframe.ofFloat(0f, 1f);
        Keyframe pk1 = Keyframe.ofFloat(0.4f, 1f);
        Keyframe pk2 = Keyframe.ofFloat(0.45f, 0f);
        Keyframe pk3 = Keyframe.ofFloat(1f, 0f);
        Keyframe.ofFloat(1.4f, 1f);
        Keyframe.ofFloat(1.45f, 0f);
        alphaHolder = PropertyValuesHolder.ofKeyframe("alpha", pk0, pk1, pk2, pk3);
    }

    public void setFocus(boolean isFocus) {

        if (isFocus) {
            cursorView.setVisibility(VISIBLE);
            // Any running animator is cancelled first so repeated focus calls do not stack blinks.
            // The shared holder lets each new animator reuse the same keyframes.
            if (cursorAnimator != null) {
                cursorAnimator.cancel();
            }
            cursorAnimator = ObjectAnimator.ofPropertyValuesHolder(cursorView, alphaHolder);
            cursorAnimator.setDuration(1500);
            cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            cursorAnimator.start();
        } else {
            // Losing focus hides the cursor and drops the animator, which ends the infinite
            // repeat.
            cursorView.setVisibility(INVISIBLE);
            if (cursorAnimator != null) {
                cursorAnimator.cancel();
                cursorAnimator = null;
            }
        }
        indicatorView.setSelected(isFocus);
    }

    public void setText(String text) {
        numberText.setText(text);
    }
}
