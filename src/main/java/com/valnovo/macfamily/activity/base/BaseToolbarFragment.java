/*
 * Template for fragment content: onCreateView keeps the view from the abstract createContentView
 * and then runs four optional hooks in order before returning it. loadData runs last, after views
 * and events are set, and still inside onCreateView, so it repeats each time the view is
 * recreated.
 */
package com.valnovo.macfamily.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment whose content is built in steps: createContentView, initData, initView, initEvent,
 * then loadData once the views are ready. Subclasses that override onCreateView skip the steps.
 */
public abstract class BaseToolbarFragment extends Fragment {
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createContentView is abstract, so every subclass that keeps this onCreateView must
        // supply the view.
        contentView = createContentView(inflater, container);
        initData();
        initView();
        initEvent();
        loadData();
        return contentView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    protected void loadData() {
    }

    /**
     * Toolbar clicks: title, left and right button. Nothing here calls them.
     */
    protected void onToolbarTitleClick() {
    }

    protected void onToolbarLeftClick() {
    }

    protected void onToolbarRightClick() {
    }

    /**
     * Null until onCreateView has run.
     */
    public View getContentView() {
        return contentView;
    }
}
