/*
 * Responds to a tap on a loft in the woman-record detail fragment. It highlights the row, swaps
 * the floor list to that loft's floors, records the loft's name and number, and preselects the
 * first floor's name and number when the loft has any floors.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valnovo.macfamily.bean.Floor;
import com.valnovo.macfamily.bean.Loft;

class LoftItemClickListener implements AdapterView.OnItemClickListener {
    final WomanRecordDetailFragment owner;
    LoftItemClickListener(WomanRecordDetailFragment womanRecordDetailFragment) {
        owner = womanRecordDetailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.highlightListItem(owner.loftList, i);
        // Position i indexes both lofts and the list adapter, so the two must hold the same order.
        owner.floors = owner.lofts.get(i).getFloorList();
        owner.floorList.setAdapter(new ArrayAdapter(owner.getActivity(), android.R.layout.simple_list_item_1, owner.floors));
        owner.floorList.setSelection(0);
        owner.loftName = ((Loft) owner.loftList.getAdapter().getItem(i)).getLoftName();
        owner.loftNo = ((Loft) owner.loftList.getAdapter().getItem(i)).getLoftNo();
        // With a null or empty floor list, floorName and floorNo keep their previous values.
        if (owner.floors != null && owner.floors.size() > 0) {
            owner.floorName = ((Floor) owner.floorList.getAdapter().getItem(0)).getFloorName();
            owner.floorNo = ((Floor) owner.floorList.getAdapter().getItem(0)).getFloorNo();
        }

    }
}
