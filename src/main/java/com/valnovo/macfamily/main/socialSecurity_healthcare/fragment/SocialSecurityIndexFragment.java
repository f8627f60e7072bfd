/*
 * Shows a static social-insurance index layout with no data loading of its own. Views are bound
 * with ButterKnife in initListeners and unbound when the view is destroyed.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;

/**
 * 社会保险Fragment
 */
public class SocialSecurityIndexFragment extends BaseContextFragment {


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view, not the
        // inflater.
        return inflater.inflate(R.layout.ssh_social_security_index_fragment, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
