/*
 * Handles a tap in the area list of an area, loft and floor picker. It marks the tapped row and
 * reads that area's lofts and the first loft's floors into fields of the fragment. It then
 * rebuilds the loft and floor list adapters and copies the names and numbers of the area, the
 * first loft and the first floor into the fragment's selection fields. Every result is written to
 * shared fields on the fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import com.valnovo.macfamily.bean.Area;
import com.valnovo.macfamily.bean.Floor;
import com.valnovo.macfamily.bean.Loft;

class AreaItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final WomanRecordDetailFragment fragment;

  AreaItemClickListener2(WomanRecordDetailFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.fragment.markItemSelected(this.fragment.areaList, position);
    this.fragment.lofts = ((Area)this.fragment.areas.get(position)).getLoftList();
    if ((this.fragment.lofts != null) && (this.fragment.lofts.size() > 0)) {
      // The floors field is replaced only when the area has lofts; otherwise it keeps the previous
      // area's floors, and the floor list below shows those.
      this.fragment.floors = ((Loft)this.fragment.lofts.get(0)).getFloorList();
    }
    
    // A null lofts list hands an empty list to the adapter.
    this.fragment.loftList.setAdapter(new ArrayAdapter(this.fragment.getActivity(), 
      17367043, this.fragment.lofts != null ? this.fragment.lofts : new ArrayList()));
    
    this.fragment.floorList.setAdapter(new ArrayAdapter(this.fragment.getActivity(), 
      17367043, this.fragment.floors));
    // The area name and number come from the area list's adapter, while the lofts came from the
    // fragment's areas list, both at the same position, so the two must stay in the same order.
    this.fragment.areaName = ((Area)this.fragment.areaList.getAdapter().getItem(position)).getAreaName();
    this.fragment.areaNo = ((Area)this.fragment.areaList.getAdapter().getItem(position)).getAreaNo();
    // Loft and floor selections default to row 0 of each new list; an area with no lofts or floors
    // leaves the old names and numbers in place.
    if ((this.fragment.lofts != null) && (this.fragment.lofts.size() > 0)) {
      this.fragment.loftName = ((Loft)this.fragment.loftList.getAdapter().getItem(0)).getLoftName();
      this.fragment.loftNo = ((Loft)this.fragment.loftList.getAdapter().getItem(0)).getLoftNo();
    }
    if ((this.fragment.floors != null) && (this.fragment.floors.size() > 0)) {
      this.fragment.floorName = ((Floor)this.fragment.floorList.getAdapter().getItem(0)).getFloorName();
      this.fragment.floorNo = ((Floor)this.fragment.floorList.getAdapter().getItem(0)).getFloorNo();
    }
  }
}
