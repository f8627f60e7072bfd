/*
 * Adds getAppContext to BaseFragment's step-built view lifecycle.
 */
package com.valnovo.macfamily.activity.base;

import android.content.Context;

/**
 * BaseFragment for the screens that build their view in the createView / initData /
 * initListeners / initViews steps.
 */
public abstract class BaseContextFragment extends BaseFragment {

    /** The application context of the hosting activity. */
    protected Context getAppContext() {
        // getActivity() returns null when the fragment is not attached, so this must be called
        // only while attached.
        return getActivity().getApplicationContext();
    }
}
