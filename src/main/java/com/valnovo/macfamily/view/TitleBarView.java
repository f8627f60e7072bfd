/*
 * Builds a title bar by inflating its layout through view binding, padding the inner bar below the
 * status bar, and filling the title and background colour from XML attributes. Every constructor
 * reaches initAttrs, so binding is set before setTitleName can be called. The left button finishes
 * the hosting Activity.
 */
package com.valnovo.macfamily.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.databinding.ViewTitleBarBinding;

public class TitleBarView extends LinearLayout {


    ViewTitleBarBinding binding;

    public TitleBarView(Context context) {
        super(context);
        initView(context);
        initAttrs(context, null);
    }

    /**
     * Both attribute constructors inflate the binding in initAttrs. The single-argument
     * constructor also does, passing no attributes.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public void initView(final Context context) {
    }

    /**
     * Reads the platform status_bar_height dimension and returns -1 when it can't be found, which
     * brings the top padding down to 19 px.
     */
    public Integer getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint("CustomViewStyleable")
    public void initAttrs(final Context context, AttributeSet attrs) {
        binding = ViewTitleBarBinding.inflate(
                LayoutInflater.from(getContext()), this, true
        );
        // Sets the inner bar's top padding to the status bar height plus 20 px, keeping the other
        // three sides.
        binding.insideBar.setPadding(binding.insideBar.getPaddingLeft(), getStatusBarHeight() + 20, binding.insideBar.getPaddingRight(), binding.insideBar.getPaddingBottom());

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // The title is set before the colour is parsed, so a missing or malformed colour attribute
        // still leaves the title in place; the exception is swallowed and the layout's own
        // background stays.
        try {
            String titleText = typedArray.getString(1);
            String color = typedArray.getString(0);
            binding.titleBarName.setText(titleText);
            binding.insideBar.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
        }
        // The view's context must be an Activity, since the click casts it to one.
        binding.titleBarLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    public void setTitleBarTopPadding() {
    }

    public void setTitleName(String titleName){
        binding.titleBarName.setText(titleName);
    }
}
