/*
 * Inflates a list layout and binds its views with ButterKnife in initView. It then creates a
 * ContributeMineAdapter over a new empty list of ContributeUserInfo, and unbinds the views in
 * onDestroy.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.contribute.ContributeMineAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContributeMainTextListFragment extends BaseToolbarFragment {
    private int page = 1;
    private int pageSize = 20;

    private List<ContributeUserInfo> userInfos;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pub_image_fragment_list, container, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Binding needs the content view, so createContentView must already have produced it when
        // initView runs.
        ButterKnife.bind(this, getContentView());

        userInfos = new ArrayList<>();
        new ContributeMineAdapter(userInfos);
        // no list view is bound in this fragment
        throw null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in initView after the base class has finished its own
        // teardown.
        ButterKnife.unbind(this);
    }
}
