/*
 * Parses the marriage-status options from an HTTP JSON reply into the fund-apply fragment's
 * columnDescs and marriageOptions. When a loaded withdrawal has reason code "D", it shows the
 * marriage detail row with the matching description. For status "1" it also shows and fills the
 * partner's name and ID number. A failed request only shows a toast.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MarriageStatusCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final FundApplyFragment fragment;

    MarriageStatusCallback(FundApplyFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject types = JSON.parseObject(result);
            // Gson turns the "types" array into typed TableColumnDesc objects; the date pattern
            // lets date strings in that form parse.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            JSONArray jsonArray = types.getJSONArray("types");
            // A reply without a "types" array leaves both lists and the views untouched.
            if (jsonArray != null) {
                fragment.columnDescs = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<TableColumnDesc>>() {
                }.getType());
                for (int i = 0; i < fragment.columnDescs.size(); i++) {
                    fragment.marriageOptions.add(fragment.columnDescs.get(i).getValueDesc());
                }

                if (fragment.fundWithdraw != null) {
                    if ("D".equals(fragment.fundWithdraw.getDrewReason()) && fragment.columnDescs.size() > 0) {
                        for (int i = 0; i < fragment.columnDescs.size(); i++) {
                            // The first option whose code equals the withdrawal's marriage status
                            // supplies the text. With no match, the detail row keeps its current
                            // visibility.
                            if (fragment.fundWithdraw.getIsMarried().equals(fragment.columnDescs.get(i).getColumnValue())) {
                                fragment.mMarryDetailLinear.setVisibility(View.VISIBLE);
                                fragment.mMarrySituation.setText(fragment.columnDescs.get(i).getValueDesc());
                                break;
                            }
                        }

                        // The partner fields apply only to code "1"; any other status hides their
                        // row.
                        if ("1".equals(fragment.fundWithdraw.getIsMarried())) {
                            fragment.mMarryLinear.setVisibility(View.VISIBLE);
                            fragment.mPeiOuName.setText(fragment.fundWithdraw.getPartnerName());
                            fragment.mPeiOuId.setText(fragment.fundWithdraw.getPartnerIdNumber());
                        } else {
                            fragment.mMarryLinear.setVisibility(View.GONE);
                        }
                    }

                }

            }

        } else {
            Toast.makeText(fragment.getActivity(), "婚姻情况类别无法获得", Toast.LENGTH_SHORT).show();
        }
    }
}
