/*
 * Item click handler for the area list of the chosen restaurant: it highlights the tapped row and
 * copies that area's name and number onto the fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.bean.RestaInfo;

/**
 * Picking an area of the chosen restaurant marks it and makes it the area the dishes load for.
 */
class ChildAreaClickListener implements AdapterView.OnItemClickListener {

    final AffairsAndResFragment fragment;

    ChildAreaClickListener(AffairsAndResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.highlightSelected(fragment.areaListView, position);
        // position indexes childAreas directly, so that list must be in the same order as the rows
        // shown.
        RestaInfo area = fragment.childAreas.get(position);
        fragment.areaName = area.getAreaName();
        fragment.areaNo = area.getAreaNo();
    }
}
