/*
 * Template for fragment views: onCreateView stores the view createView returns, then runs the
 * three init hooks before handing that view to the framework.
 */
package com.valnovo.macfamily.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose view is built in steps: createView, then initData, initListeners and initViews.
 * Subclasses that override onCreateView themselves skip the steps.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default createView returns null, so a subclass that does not override it gets no
        // view and its hooks run with getRootView() null.
        rootView = createView(inflater, container);
        // Hooks run in this fixed order, each after the view already exists.
        initData();
        initListeners();
        initViews();
        return rootView;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initViews() {
    }

    /**
     * Null until onCreateView has run.
     */
    public View getRootView() {
        return rootView;
    }
}
