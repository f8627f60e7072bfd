/*
 * Handles a tap in the owner's floor list by highlighting the tapped row and copying that Floor's
 * name and number into the owner's floorName and floorNo fields.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.bean.Floor;

class FloorItemClickListener implements AdapterView.OnItemClickListener {
    final WomanRecordDetailFragment owner;

    FloorItemClickListener(WomanRecordDetailFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.highlightListItem(this.owner.floorList, position);
        // The Floor is read back through the list's own adapter, so position must be a valid index
        // into that adapter's items.
        this.owner.floorName = ((Floor)this.owner.floorList.getAdapter().getItem(position)).getFloorName();
        this.owner.floorNo = ((Floor)this.owner.floorList.getAdapter().getItem(position)).getFloorNo();
    }
}
