/*
 * Builds the car-requirement choices for DatingInfoEditFragment once the option list arrives. It
 * puts an unrestricted "不限" entry with value "0" first, then fills the owner's option list, its
 * description-to-value map and the checked flags. The car wheel gets only the received names.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class WheelDataCallback implements MiscUtils.ResultCallback {
    final DatingInfoEditFragment owner;

    WheelDataCallback(DatingInfoEditFragment owner){
        this.owner= owner;
    }
    @Override
    public void onResult(Object datas) {
        // The first mate requirement's carInfoDesc decides which options start checked; with no
        // member or no requirements it stays empty and nothing is checked.
        String strCar = "";
        if (this.owner.member != null && this.owner.member.getDatingMateReqList() != null
                && this.owner.member.getDatingMateReqList().size() > 0) {
            strCar = this.owner.member.getDatingMateReqList().get(0).getCarInfoDesc();
        }

        List<TableColumnDesc> list = new ArrayList<>();
        TableColumnDesc all = new TableColumnDesc();
        all.setValueDesc("不限");
        all.setColumnValue("0");

        list.add(all);
        list.addAll((List<TableColumnDesc>) datas);

        // Sized to the list including "不限", so index 0 is that entry; for three received options
        // it has four slots, while carNames below has three.
        this.owner.carChecked = new boolean[list.size()];

        for (int i = 0; i < list.size(); i++) {
            this.owner.carOptions.add(list.get(i).getValueDesc());
            this.owner.requestParams.put(list.get(i).getValueDesc(), list.get(i).getColumnValue());
            if (strCar != null && !"".equals(strCar)) {
                // A substring test: an option is checked when its description occurs anywhere in
                // carInfoDesc.
                if (strCar.indexOf(list.get(i).getValueDesc()) > -1)
                    this.owner.carChecked[i] = true;
            }
        }

        this.owner.carNames = new String[((List<TableColumnDesc>) datas).size()];

        for (int i = 0; i < ((List<TableColumnDesc>) datas).size(); i++) {
            this.owner.carNames[i] = ((List<TableColumnDesc>) datas).get(i).getValueDesc();
        }
        this.owner.wheelCar.setViewAdapter(new ArrayWheelAdapter<String>(this.owner.getActivity(), this.owner.carNames));
    }
}
