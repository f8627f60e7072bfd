package com.valnovo.macfamily.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.librarybean.BkCategory;

import java.util.ArrayList;
import java.util.List;

public class LibraryAllBookFragment extends BaseContextFragment {
    private LayoutInflater inflater;

    private List<BkCategory> categories;

    private String keyword = null;
    private String sortType = "0";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        final View view = inflater.inflate(R.layout.fragment_liballbook,
                container, false);
        return view;
    }

    @Override
    protected void initData() {
        getActivity().setTitle("图书库");
    }

    @Override
    protected void initViews() {
        categories = new ArrayList<>();
        List<BkCategory> bkCategoryList= new ArrayList<>();
        bkCategoryList.add(new BkCategory("1", "人气排行", null, null));
        bkCategoryList.add(new BkCategory("2", "最新上传", null, null));
        throw null;
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        throw null;
    }
}
