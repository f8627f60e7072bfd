/*
 * Builds the marital-status choices for the dating edit screen from a loaded option list. It puts
 * an extra entry with column value "0" before the loaded options. For each entry it adds the label
 * to maritalOptions, maps the label to its value in requestParams, and sets maritalChecked when
 * the saved status text contains that label. The wheel gets only the loaded options, without the
 * extra entry.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

class MaritalStatusCallback2
  implements MiscUtils.ResultCallback
{
  final DatingInfoEditFragment fragment;

  MaritalStatusCallback2(DatingInfoEditFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result)
  {
    String maritalStatusDesc = "";
    if ((this.fragment.member != null) && 
      (this.fragment.member.getDatingMateReqList() != null) && (this.fragment.member.getDatingMateReqList().size() > 0))
    {
      maritalStatusDesc = this.fragment.member.getDatingMateReqList().get(0).getMaritalStatusDesc();
    }
    
    // The result must be a List of TableColumnDesc; a null result throws at addAll.
    List<TableColumnDesc> options = (List)result;
    List<TableColumnDesc> list = new ArrayList();
    TableColumnDesc tpNo = new TableColumnDesc();
    tpNo.setValueDesc("不限");
    tpNo.setColumnValue("0");
    list.add(tpNo);
    list.addAll(options);
    
    // The array is sized to the list that includes the extra entry, so index 0 is that entry and
    // index i matches list position i.
    this.fragment.maritalChecked = new boolean[list.size()];
    
    for (int i = 0; i < list.size(); i++) {
      this.fragment.maritalOptions.add(list.get(i).getValueDesc());
      this.fragment.requestParams.put(list.get(i).getValueDesc(), list.get(i).getColumnValue());
      // Matching is by substring, so a saved description that contains two labels checks both
      // rows.
      if ((maritalStatusDesc != null) && (!"".equals(maritalStatusDesc)) && (maritalStatusDesc.indexOf(list.get(i).getValueDesc()) > -1)) {
        this.fragment.maritalChecked[i] = true;
      }
    }
    // maritalNames leaves out the extra entry, so wheel index i is options index i, which is list
    // index i+1.
    this.fragment.maritalNames = new String[options.size()];
    for (int i = 0; i < options.size(); i++) {
      this.fragment.maritalNames[i] = options.get(i).getValueDesc();
    }
    this.fragment.wheelMarital.setViewAdapter(new ArrayWheelAdapter(this.fragment.getActivity(), this.fragment.maritalNames));
  }
}
