package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.bean.RestaInfo;

/**
 * Marks the tapped area and stores its name and number on the fragment. The adapter items must be
 * RestaInfo, or the cast fails.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

    private final AffairsAndResFragment fragment;

    AreaItemClickListener(AffairsAndResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectAreaItem(fragment.areaListView, position);
        fragment.areaName = ((RestaInfo)fragment.areaListView.getAdapter().getItem(position)).getAreaName();
        fragment.areaNo = ((RestaInfo)fragment.areaListView.getAdapter().getItem(position)).getAreaNo();
    }
}
