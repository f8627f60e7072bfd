/*
 * Base for header helpers that render data into a ListView. fillView rejects null input and empty
 * lists, stores accepted data in the protected field, then passes it to the subclass's getView,
 * which can use the shared inflater.
 */
package com.valnovo.macfamily.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class AbsHeaderView<T> {

    protected Activity activity;
    protected T data;
    protected LayoutInflater inflater;

    protected abstract void getView(T data, ListView lv);

    public AbsHeaderView(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 填充view，如果传入的数据为null或者传入的数据为list类型且list无数据的情况下,返回false
     */
    public boolean fillView(T s,ListView lv) {
        if (s == null) {
            return false;
        }
        if (s instanceof List<?>) {
            if (((List<?>) s).size() == 0) {
                return false;
            }
        }
        data = s;
        getView(s,lv);
        return true;
    }

}
