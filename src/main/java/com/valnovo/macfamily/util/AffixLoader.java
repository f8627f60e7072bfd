/*
 * Thin layer over MiscUtils: each method forwards its arguments unchanged to one MiscUtils query,
 * and results come back later through the callback the caller passes, never as return values.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * MiscUtils' form queries under the names these screens use: the page hint, the attachment
 * demand of a form, and the head-sign department check before a form is submitted.
 */
public class AffixLoader extends MiscUtils {

    public interface ConfirmCallback {
        void onConfirm(Object result);
    }

    public AffixLoader(Activity activity) {
        super(activity);
    }

    public void load(Activity activity, ResultCallback callback, String keyPath) {
        queryPageHint(activity, callback, keyPath);
    }

    public void load(Activity activity, String formNo, RecyclerView recyclerView, TextView textView, boolean needDesc) {
        loadAffixDemand(activity, formNo, recyclerView, textView, needDesc);
    }

    /**
     * Wraps the caller's ConfirmCallback in a ResultCallback so the head-sign result reaches
     * onConfirm unchanged; callback must not be null by the time the query answers.
     */
    public void confirm(Activity activity, final ConfirmCallback callback) {
        queryHeadSignDeptMap(activity, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                callback.onConfirm(result);
            }
        });
    }

    /**
     * Same query as confirm, but the caller's ResultCallback receives the result directly.
     */
    public void start(Activity activity, ResultCallback callback) {
        queryHeadSignDeptMap(activity, callback);
    }
}
