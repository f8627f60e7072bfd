/*
 * Lays out every row of a BaseAdapter as a child of a LinearLayout, with no scrolling or view
 * reuse of its own. setAdapter only stores the adapter. Rows appear when bindLinearLayout runs,
 * and it must be called again after the data changes.
 */
package com.valnovo.macfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinerLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;

    public LinerLayoutForListView(Context context) {
        super(context);
    }

    public LinerLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinerLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindLinearLayout() {
        // Calling this before setAdapter throws NullPointerException here.
        int count = adapter.getCount();
        this.removeAllViews(); // 移除所有子view,防止重复进行
        for (int i = 0; i < count; i++) {
            // No convertView is passed, so every row is built anew.
            View v = adapter.getView(i, null, null);
            this.addView(v, i); // 将子view加入到此容器中
        }
        Log.v("countTAG", count + "");
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
