/*
 * Handles a tap in the first-level list by loading the tapped entry's children into the second
 * list. When there are children, it also stores the parent's name and the first child's number on
 * the fragment as the current selection.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valnovo.macfamily.bean.RestaInfo;

import java.util.List;

class AffairsItemClickListener implements AdapterView.OnItemClickListener {
    final AffairsAndResFragment fragment;
    final List items;
    AffairsItemClickListener(AffairsAndResFragment outerClass,List items) {
        this.fragment = outerClass;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.highlightSelected(this.fragment.restaListView, position);
        // items and the restaListView adapter are both indexed by position, so they must hold
        // their entries in the same order. When the children list is empty, parentAreaName and
        // areaNo keep their previous values.
        this.fragment.childAreas = ((RestaInfo) this.items.get(position)).getChildren();
        this.fragment.areaListView.setAdapter(new ArrayAdapter(this.fragment.activityContext, android.R.layout.simple_list_item_1, this.fragment.childAreas));
        if (this.fragment.childAreas != null && this.fragment.childAreas.size() > 0) {
            this.fragment.parentAreaName = ((RestaInfo) this.fragment.restaListView.getAdapter().getItem(position)).getAreaName();
            this.fragment.areaNo = ((RestaInfo) this.fragment.areaListView.getAdapter().getItem(0)).getAreaNo();
        }
    }
}
