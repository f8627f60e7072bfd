/*
 * Four-box code entry. A single EditText holds the typed text, and after each change setSelection
 * copies one character into each of four MobileVerifyItemView boxes and moves the blinking cursor
 * to the next empty box. Listeners get the text on every change, and onInputFinish once four
 * characters are in. Attaching to a window paints the initial state and opens the soft keyboard
 * after a delay. Tapping any box opens it again.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;

public class MobileVerifyFourView extends RelativeLayout implements View.OnClickListener {
    private List<MobileVerifyItemView> itemViews = new ArrayList<>();

    private EditText inputView;

    private MobileTextWatcher textWatcher;

    private OnItemSelectListener itemSelectListener;

    public MobileVerifyFourView(Context context) {
        this(context, null);
    }

    public MobileVerifyFourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyFourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mobile_verify_four, this);
        inputView = findViewById(R.id.et_input);
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item_view1));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item_view2));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item_view3));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item_view4));

        // The boxes are refreshed before the outside watcher runs, so it sees the display already
        // updated.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSelection();
                if (textWatcher != null) {
                    textWatcher.onTextChanged(inputView.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        for (MobileVerifyItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Example: input 12 fills boxes one and two, empties three and four, moves focus to the third
     * box and reports onInput with 12. At four or more characters the last box keeps focus and
     * onInputFinish gets the whole text, though only the first four characters are shown.
     */
    private void setSelection() {
        String inputStr = inputView.getText().toString();
        int length = inputView.length();
        for (int i = 0; i < itemViews.size(); i++) {
            if (i < length) {
                itemViews.get(i).setText(inputStr.substring(i, i + 1));
            } else {
                itemViews.get(i).setText("");
            }
            // Every box loses focus first, so only one cursor blinks.
            itemViews.get(i).setFocus(false);
        }
        // Any exception here is discarded, including the one thrown when no itemSelectListener is
        // set, so the boxes still update.
        try {
            if (length < 4) {
                itemViews.get(length).setFocus(true);
                itemSelectListener.onInput(inputStr);
            } else {
                itemViews.get(3).setFocus(true);
                itemSelectListener.onInputFinish(inputStr);
            }
        } catch (Exception e) {
        }
    }

    private void showSoftKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //延迟打开软键盘
        postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(inputView, 0);
            }
        }, 300);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSelection();
        showSoftKeyBoard();
    }

    @Override
    public void onClick(View view) {
        // Only the four boxes register this listener, so a tap on any box reopens the keyboard.
        if (view.getId() == R.id.item_view1
                || view.getId() == R.id.item_view2
                || view.getId() == R.id.item_view3
                || view.getId() == R.id.item_view4) {
            showSoftKeyBoard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unfocusing cancels each box's endlessly repeating cursor animation.
        for (MobileVerifyItemView itemView : itemViews) {
            itemView.setFocus(false);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onInput(String inputText);
        void onInputFinish(String inputText);
    }

    public void setTextWatcher(MobileTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public interface MobileTextWatcher {
        void onTextChanged(String inputText);
    }
}
