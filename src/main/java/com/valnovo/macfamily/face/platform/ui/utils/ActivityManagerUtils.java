/*
 * A lazily created, lock-guarded singleton that holds one screen through a WeakReference, so
 * holding it does not keep the screen from garbage collection. getActivity returns null before any
 * setActivity, after release, or once the screen is collected.
 */
package com.valnovo.macfamily.face.platform.ui.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the current face screen so the result screens can reach it; release drops it.
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;

    private WeakReference<Activity> activity;

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public void release() {
        activity = null;
    }
}
