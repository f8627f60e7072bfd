/*
 * Shows a dialog of filter fields for one courseware class and hands the chosen values to a target
 * fragment. onCreateDialog reads the class number and the previous filter JSON from its arguments.
 * It starts a GET request and returns the dialog at once; rows are added to the dialog's view when
 * the response arrives. The response callback fills valueOptions and spinners, keyed by item
 * number, and preselects earlier choices. The confirm button then reads those spinners to build
 * the new filter JSON.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.TypeAttrVal;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewareFilterFragment extends DialogFragment {

    private String classNo;
    private List<TypeAttrVal> typeAttrVals;
    /**
     * Keys are item numbers as strings and values are the chosen option text. The object is read
     * from the arguments and replaced when the user confirms.
     */
    private JSONObject filterParams;

    /**
     * Each list starts with "" at index 0 and backs that item's spinner adapter, so a list index
     * equals a spinner position.
     */
    private Map<Integer, List<String>> valueOptions;
    /**
     * A spinner is stored only when the first entry for its item has a non-null typeAttrValId.
     * Otherwise the row shows an empty spinner that confirm never reads.
     */
    private Map<Integer, Spinner> spinners;

    private View dialogView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNo = getArguments().getString("com.valnovo.macfamily.ccm.activity.CoursewareFilterFragment.class_no");
        String s = getArguments().getString("com.valnovo.macfamily.ccm.activity.CoursewareFilterFragment.params");
        filterParams = JSON.parseObject(s);
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_filter, null, false);
        Map<String, Object> params = new HashMap<>();
        params.put("classNo", classNo);
        HttpJsonAsyncTask.startWithProgress(false, getActivity(),new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, getString(R.string.queryFilterParamsUrl), params, null,
                SessionUtil.getSession(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions httpAsyncOptions) {
                        // If the fragment has been detached before the response arrives, it
                        // returns early, because getResources and getActivity below need an
                        // attached fragment.
                        if (getActivity() == null) return;
                        if (success){
                            JSONObject jsonObject = JSON.parseObject(result);
                            new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            typeAttrVals = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("typeAttrVals")), TypeAttrVal.class);
                            LinearLayout fieldsContainer = (LinearLayout) dialogView.findViewById(R.id.fieldsContainer);
                            // The container and both maps are emptied, so a repeated callback
                            // rebuilds the rows instead of adding duplicates.
                            fieldsContainer.removeAllViews();
                            if (valueOptions != null) {
                                valueOptions.clear();
                                spinners.clear();
                            } else {
                                valueOptions = new HashMap<>();
                                spinners = new HashMap<>();
                            }
                            // Records which item numbers already have a row; entries that share an
                            // item number share one row.
                            List<Integer> itemNos = new ArrayList<>();
                            if (typeAttrVals != null){
                                // The label width is 90 times scaledDensity, rounded. For example,
                                // 2.0 gives 180.5, stored as 180 pixels.
                                int dp100 = (int) (90 * getResources().getDisplayMetrics().scaledDensity + 0.5f);
                                for (TypeAttrVal typeAttrVal : typeAttrVals){
                                    if (!itemNos.contains(typeAttrVal.getItemNo())) {
                                        LinearLayout ll = new LinearLayout(getActivity());
                                        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        TextView labelTv = new TextView(getActivity());
                                        labelTv.setLayoutParams(new LinearLayout.LayoutParams(dp100, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        labelTv.setText(typeAttrVal.getAttrItemName());
                                        Spinner valueSpinner = new Spinner(getActivity());
                                        // Zero width with weight 1 lets the spinner take all the
                                        // row width left after the label.
                                        LinearLayout.LayoutParams valueSpinnerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        valueSpinnerParams.weight=1;
                                        valueSpinner.setLayoutParams(valueSpinnerParams);
                                        if (typeAttrVal.getTypeAttrValId() != null){
                                            List<String> valueList = new ArrayList<>();
                                            // The leading empty entry means "no filter"; confirm
                                            // skips blank selections.
                                            valueList.add("");
                                            valueList.add(typeAttrVal.getAttrVal());
                                            ArrayAdapter<String> adapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,valueList);
                                            valueSpinner.setAdapter(adapter);
                                            valueOptions.put(typeAttrVal.getItemNo(), valueList);
                                            spinners.put(typeAttrVal.getItemNo(), valueSpinner);
                                        }
                                        ll.addView(labelTv);
                                        ll.addView(valueSpinner);
                                        fieldsContainer.addView(ll);
                                        itemNos.add(typeAttrVal.getItemNo());
                                    } else {
                                        // Later entries for the same item append their value to
                                        // the list already given to that item's adapter, so the
                                        // spinner offers it too.
                                        List<String> valueOptionList = valueOptions.get(typeAttrVal.getItemNo());
                                        if (typeAttrVal.getTypeAttrValId() != null)
                                            valueOptionList.add(typeAttrVal.getAttrVal());
                                    }
                                }

                                // A null filterParams skips preselection, leaving every spinner on
                                // its empty first entry.
                                if (filterParams != null){
                                    for (Integer key : valueOptions.keySet()){
                                        if (filterParams.keySet().contains(String.valueOf(key))){
                                            Spinner spinner = spinners.get(key);
                                            // With options ["", "A", "B"] and a stored "B", idx is
                                            // 2 and that entry is selected. A value missing from
                                            // the list gives -1 and the selection stays on "".
                                            int idx = valueOptions.get(key).indexOf(filterParams.get(String.valueOf(key)));
                                            if (idx > -1)
                                                spinner.setSelection(idx);
                                        }
                                    }
                                }


                            }
                        }
                    }
                }));

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Building a fresh object means items reset to blank drop out instead of
                        // keeping earlier values.
                        filterParams = new JSONObject();
                        // spinners stay null until the filter fields have been loaded
                        if (spinners != null && !spinners.isEmpty()) {
                            for (Integer key : spinners.keySet()) {
                                Object value = spinners.get(key).getSelectedItem();
                                // The empty first option trims to length 0, so that item is left
                                // out of the result.
                                if (value != null && value.toString().trim().length() > 0){
                                    filterParams.put(String.valueOf(key), value);
                                }
                            }
                        }
                        // The JSON string goes back by calling the target fragment's
                        // onActivityResult directly with RESULT_OK. It uses the same extra key
                        // name that the arguments used for the previous filter.
                        if (getTargetFragment() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("com.valnovo.macfamily.ccm.activity.CoursewareFilterFragment.params", filterParams.toJSONString());
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


}
