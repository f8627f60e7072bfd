/*
 * Builds the house-living choices for DatingInfoEditFragment from a received list of
 * TableColumnDesc options. It puts an extra option with column value "0" at the front, then fills
 * the fragment's labels, the label-to-value entries and the checked flags. Last, it gives the
 * wheel only the received names.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class HouseOptionsCallback implements MiscUtils.ResultCallback {
    final DatingInfoEditFragment fragment;

    HouseOptionsCallback(DatingInfoEditFragment datingInfoEditFragment) {
        this.fragment = datingInfoEditFragment;
    }

    @Override
    public void onResult(Object o) {
        // The stored choice comes from the first mate requirement. It stays empty when there is
        // none, which leaves every flag false.
        String houseInfo = "";
        if (fragment.member != null && fragment.member.getDatingMateReqList() != null
                && fragment.member.getDatingMateReqList().size() > 0) {
            houseInfo = fragment.member.getDatingMateReqList().get(0).getHouseInfoDesc();
        }
        List<TableColumnDesc> houseLivings = new ArrayList<>();
        TableColumnDesc tableColumnDesc = new TableColumnDesc();
        tableColumnDesc.setValueDesc("不限");
        tableColumnDesc.setColumnValue("0");
        houseLivings.add(tableColumnDesc);
        houseLivings.addAll((List) o);
        fragment.houseChecked = new boolean[houseLivings.size()];
        for (int i = 0; i < houseLivings.size(); i++) {
            fragment.houseOptions.add(houseLivings.get(i).getValueDesc());
            fragment.requestParams.put(houseLivings.get(i).getValueDesc(), houseLivings.get(i).getColumnValue());
            // Matches by substring. A stored description "A,B" checks both "A" and "B", and it
            // would also check any label contained in another one.
            if (houseInfo != null && !"".equals(houseInfo) && houseInfo.indexOf(houseLivings.get(i).getValueDesc()) > -1) {
                fragment.houseChecked[i] = true;
            }
        }
        // houseNames leaves out the prepended option. So wheel index i matches houseLivings index
        // i+1 and houseChecked[i+1].
        fragment.houseNames = new String[((List) o).size()];
        for (int i = 0; i < ((List) o).size(); i++) {
            fragment.houseNames[i] = ((TableColumnDesc) ((List) o).get(i)).getValueDesc();
        }
        fragment.wheelHouse.setViewAdapter(new ArrayWheelAdapter<>(fragment.getActivity(), fragment.houseNames));
    }
}
