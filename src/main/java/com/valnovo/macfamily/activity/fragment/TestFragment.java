/*
 * Fragment that titles its host activity and inflates a layout containing a tab strip.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;

public class TestFragment extends BaseFragment {
    private TabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it runs once per instance, not on each view recreation.
        getActivity().setTitle("會場首頁測試");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // False because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        // Searched in the new view, because getView() is still null until this method returns.
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        return view;
    }
}
