package com.valnovo.macfamily.activity.base;

/**
 * BaseFragment for the screens that build their view in the createView / initData /
 * initListeners / initViews steps.
 */
public abstract class BaseContextFragment extends BaseFragment {
}
