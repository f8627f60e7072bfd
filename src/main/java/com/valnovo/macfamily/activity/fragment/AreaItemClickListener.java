package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.bean.Area;

/**
 * Marks the tapped area and stores its name and number on the fragment. The adapter items must be
 * Area, or the cast fails.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

    private final WomanRecordDetailFragment fragment;

    AreaItemClickListener(WomanRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.highlightListItem(fragment.areaList, position);
        fragment.areaName = ((Area)fragment.areaList.getAdapter().getItem(position)).getAreaName();
        fragment.areaNo = ((Area)fragment.areaList.getAdapter().getItem(position)).getAreaNo();
    }
}
